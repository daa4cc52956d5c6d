/*
 * Binds the notification settings layout. mapBindings finds the one container view by id, and the
 * binding keeps the view model set through setVariable. Its dirty flags follow the same steps as
 * the other hand-written bindings, but executeBindings only clears them. No view is changed here,
 * and nothing in this class adds children to the container.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the notification settings screen: the container the fragment fills with
 * one switch per permission.
 */
public class FragmentNotificationConfigBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notificationsContainer, 1);
    }

    public final android.view.ViewGroup notificationsContainer;

    protected NotificationConfigViewModel viewModel;

    /**
     * Starts at -1, with every bit set. invalidateAll in the constructor replaces it with 2, and
     * setViewModel ORs in 1.
     */
    private long mDirtyFlags = -1L;

    public FragmentNotificationConfigBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Array size 2: slot 0 and the container in slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentNotificationConfigBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.notificationsContainer = (android.view.ViewGroup) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        if (BR.viewModel == variableId) {
            setViewModel((NotificationConfigViewModel) object);
            return true;
        }
        return false;
    }

    public void setViewModel(NotificationConfigViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public NotificationConfigViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is what makes hasPendingBindings return false after a pass; neither
        // the view model nor the container is read.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
