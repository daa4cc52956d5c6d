/*
 * Wraps one forum list page without binding any of its views. The binding keeps the view model set
 * through setVariable and does nothing on rebind.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import databinding.BR;
import eu.dralania.swp.park125.R;
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel;

/**
 * Binding of one forum list page (forum_list); the list base finds its views by id.
 */
public class ForumListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is mapped by id, so mapBindings below fills at most the root slot of its
        // one-element array.
        sViewsWithIds = new SparseIntArray();
    }


    protected ForumListViewModel viewModel;

    public ForumListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ForumListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    public ForumListViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void invalidateAll() {
        // Requests a rebind, but with no dirty state executeBindings has nothing to do.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since this binding keeps no pending state.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            // Stores the view model with no rebind and no property notification; here only
            // getViewModel reads it back.
            this.viewModel = (ForumListViewModel) variable;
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
        // The fragment binds the views itself.
    }
}
