package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Shared part of the hand-written reservation, elevator, invitation and profile-list bindings: it
 * holds the view model variable, and each binding finds its views by id and wires the layout's
 * clicks and LiveData values to the view model once the fragment sets it.
 */
public abstract class ResinvBinding<VM> extends ViewDataBinding {

    protected VM viewModel;

    protected ResinvBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    /** The view with this id in the layout, or null. */
    protected <T extends View> T find(int id) {
        return getRoot().findViewById(id);
    }

    /** Wires the views to the view model (the fragment sets the lifecycle owner first). */
    protected abstract void bind(VM viewModel);

    /** Shows each value of [data] through [observer] while the view's lifecycle owner is active. */
    protected <T> void observe(LiveData<T> data, Observer<T> observer) {
        LifecycleOwner owner = getLifecycleOwner();
        if (owner != null && data != null) data.observe(owner, observer);
    }

    /** A click on the view with this id runs [action]. */
    protected void onClick(int id, Runnable action) {
        View view = find(id);
        if (view != null) view.setOnClickListener(v -> action.run());
    }

    public VM getViewModel() {
        return viewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, Object object) {
        if (BR.viewModel != variableId) return false;
        viewModel = (VM) object;
        if (viewModel != null) bind(viewModel);
        return true;
    }

    @Override
    public void invalidateAll() {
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
    protected void executeBindings() {
    }
}
