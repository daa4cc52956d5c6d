package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_event.ui.viewmodel.EventListViewModel;

/**
 * Hand-written binding of one event list tab: the base list fragment finds the list, refresh and
 * toolbar views itself, so this only holds the view model.
 */
public class EventListBinding extends ViewDataBinding {

    protected EventListViewModel viewModel;

    public EventListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        if (BR.viewModel == variableId) {
            this.viewModel = (EventListViewModel) object;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
