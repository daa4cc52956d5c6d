/*
 * Binds the guide detail layout to a GuideDetailViewModel, whose single LiveData feeds the
 * description text. Setting the view model or a change in that LiveData sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings then clears the flags and, if either bit was set,
 * re-registers the LiveData in slot 0 and copies its current value into the text view. The header
 * and the document list are only looked up, for the fragment to use.
 */
package aboutbinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel;

import databinding.BR;
import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the guide detail: the attachments header and list, and the guide's
 * markdown text from the view model.
 */
public class GuideDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtDocumentHeader, 1);
        sViewsWithIds.put(R.id.rvDocuments, 2);
        sViewsWithIds.put(R.id.txtDescription, 3);
    }

    public final android.widget.TextView txtDocumentHeader;
    public final androidx.recyclerview.widget.RecyclerView rvDocuments;
    public final android.widget.TextView txtDescription;

    protected GuideDetailViewModel viewModel;

    /** Bit 0: the description LiveData changed; bit 1: new view model. */
    private long mDirtyFlags = -1L;

    public GuideDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the array size, one above the highest index, 3, in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private GuideDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot, 0, for the description LiveData.
        super(bindingComponent, root, 1);
        this.txtDocumentHeader = (android.widget.TextView) bindings[1];
        this.rvDocuments = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.txtDescription = (android.widget.TextView) bindings[3];
        // The list gets a vertical linear layout manager here, so it can lay out items once an
        // adapter is set.
        this.rvDocuments.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(root.getContext()));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the view-model bit, which the only section in executeBindings checks.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change in slot 0 counts; anything else returns false and requests no
        // rebind.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        if (BR.viewModel == variableId) {
            this.viewModel = (GuideDetailViewModel) object;
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 3 covers both bits, so either a new view model or a new description value refreshes the
        // text.
        if ((dirty & 3) != 0) {
            LiveData<?> data = viewModel != null ? viewModel.getGuideDescription() : null;
            updateLiveDataRegistration(0, data);
            Object value = data != null ? data.getValue() : null;
            // A null view model or null LiveData sets null text; a value that is not a
            // CharSequence throws ClassCastException here.
            this.txtDescription.setText((CharSequence) value);
        }
    }
}
