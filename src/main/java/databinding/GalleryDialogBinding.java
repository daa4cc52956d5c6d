/*
 * Binds the full-screen gallery layout. The constructor pulls the pager, toolbar and caption out
 * of the mapBindings array into public fields, and setVariable keeps the GalleryViewModel for
 * getViewModel. No dirty flags are tracked, so hasPendingBindings stays false and executeBindings
 * writes no view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the full-screen gallery dialog: the pager, the toolbar and the caption
 * (the fragment fills them from the view model itself).
 */
public class GalleryDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 must match the indices cast in the private constructor.
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.caption, 3);
    }

    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView caption;

    protected GalleryViewModel viewModel;

    public GalleryDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Size 4 is one more than slot 3, the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private GalleryDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.viewPager = (androidx.viewpager2.widget.ViewPager2) bindings[1];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[2];
        this.caption = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever queued, because setVariable stores the model without requesting a
        // rebind.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        if (BR.viewModel == variableId) {
            // This only stores the model; no rebind or property notification follows, and an
            // object of another type throws ClassCastException.
            this.viewModel = (GalleryViewModel) object;
            return true;
        }
        return false;
    }

    public GalleryViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
    }
}
