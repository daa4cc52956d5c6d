package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the PrivacyPolicy screen: it finds the views by id and wires the layout's
 * clicks, text changes and LiveData values to the view model.
 */
public class PrivacyPolicyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText, 1);
        sViewsWithIds.put(R.id.contentText, 2);
        sViewsWithIds.put(R.id.btnAgree, 3);
    }

    public final android.widget.TextView titleText;
    public final android.widget.TextView contentText;
    public final android.widget.Button btnAgree;

    protected PrivacyPolicyViewModel viewModel;

    /**
     * Bits 0..2: the LiveData in local slots 0..2 changed; bit 3: new view model; bit 4: full
     * rebind from invalidateAll, which also attaches the listeners.
     */
    private long mDirtyFlags = -1L;

    public PrivacyPolicyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PrivacyPolicyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.titleText = (android.widget.TextView) bindings[1];
        this.contentText = (android.widget.TextView) bindings[2];
        this.btnAgree = (android.widget.Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16;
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
        if (localFieldId >= 0 && localFieldId < 3 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        // The view model variable.
        if (BR.viewModel == variableId) {
            setViewModel((PrivacyPolicyViewModel) object);
            return true;
        }
        return false;
    }

    public void setViewModel(PrivacyPolicyViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public PrivacyPolicyViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PrivacyPolicyViewModel viewModel = this.viewModel;
        // 25 = slot 0, new view model or full rebind.
        if ((dirty & 25) != 0) {
            LiveData<?> data = viewModel != null ? viewModel.getTitleText() : null;
            updateLiveDataRegistration(0, data);
            Object value = data != null ? data.getValue() : null;
            this.titleText.setText((CharSequence) value);
        }
        // 26 = slot 1, new view model or full rebind.
        if ((dirty & 26) != 0) {
            LiveData<?> data = viewModel != null ? viewModel.getContentText() : null;
            updateLiveDataRegistration(1, data);
            Object value = data != null ? data.getValue() : null;
            this.contentText.setText((CharSequence) value);
        }
        // 28 = slot 2, new view model or full rebind.
        if ((dirty & 28) != 0) {
            LiveData<?> data = viewModel != null ? viewModel.getShowActionButtons() : null;
            updateLiveDataRegistration(2, data);
            Object value = data != null ? data.getValue() : null;
            this.btnAgree.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
        }
        // Listeners are attached on a full rebind only; they read the view model when they fire.
        if ((dirty & 16) != 0) {
            this.btnAgree.setOnClickListener(v -> {
                PrivacyPolicyViewModel vm = this.viewModel;
                if (vm != null) vm.onAgreeClick();
            });
        }
    }
}
