package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitanix.baseapp.ui.viewmodel.InternetConnectionErrorViewModel;

import databinding.BR;
import eu.dralania.swp.park125.R;

/**
 * Binding of the "no internet" dialog: exposes the retry button and holds the view model; no
 * view reads the model.
 */
public class InternetConnectionErrorBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnTryItAgain, 0);
    }

    public final View btnTryItAgain;

    protected InternetConnectionErrorViewModel viewModel;

    public InternetConnectionErrorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private InternetConnectionErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnTryItAgain = (View) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    public InternetConnectionErrorViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /**
     * Only BR.viewModel is a variable of this layout; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            this.viewModel = (InternetConnectionErrorViewModel) variable;
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing in the layout is bound to the view model.
    }
}
