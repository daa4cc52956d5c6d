/*
 * Binds the special-offer permission layout. The switch mirrors the view model's
 * enableSpecialOffers LiveData and writes user toggles back, save calls updatePermission, and skip
 * calls proceed. The LiveData is watched in local slot 0, and its changes come in through
 * onFieldChange, which sets a dirty bit. In the rebind that follows, executeBindings re-registers
 * the watch, syncs the switch and attaches listeners, depending on which bits are set.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_profile.ui.viewmodel.SpecialOfferPermissionViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the special-offer permission screen: the switch shows and sets
 * enableSpecialOffers; save sends the choice, skip goes on without it.
 */
public class FragmentSpecialOfferPermissionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switchSpecialOffers, 1);
        sViewsWithIds.put(R.id.btnSavePermission, 2);
        sViewsWithIds.put(R.id.btnSkipPermission, 3);
    }

    public final com.google.android.material.switchmaterial.SwitchMaterial switchSpecialOffers;
    public final android.widget.Button btnSavePermission;
    public final android.widget.Button btnSkipPermission;

    protected SpecialOfferPermissionViewModel viewModel;

    /** Bit 0: enableSpecialOffers changed; bit 1: new view model; bit 2: full rebind. */
    private long mDirtyFlags = -1L;

    public FragmentSpecialOfferPermissionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentSpecialOfferPermissionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local slot is reserved, and it holds enableSpecialOffers.
        super(bindingComponent, root, 1);
        this.switchSpecialOffers = (com.google.android.material.switchmaterial.SwitchMaterial) bindings[1];
        this.btnSavePermission = (android.widget.Button) bindings[2];
        this.btnSkipPermission = (android.widget.Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Example: construction leaves 4, and setViewModel makes it 6, so the first pass
            // registers, syncs and wires. A later value change adds 1 alone, and that pass only
            // re-syncs the switch.
            mDirtyFlags = 4;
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
        // LiveData changes reach the binding with fieldId 0, so this matches any change of the
        // watched value. Returning true makes the base class schedule a rebind.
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
            setViewModel((SpecialOfferPermissionViewModel) object);
            return true;
        }
        return false;
    }

    public void setViewModel(SpecialOfferPermissionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public SpecialOfferPermissionViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpecialOfferPermissionViewModel viewModel = this.viewModel;
        // Value 2 or 4 means a new view model or a full rebind; either one moves the watch to the
        // current LiveData. A null view model passes null, which drops the watch.
        if ((dirty & 6) != 0) {
            updateLiveDataRegistration(0, viewModel == null ? null : viewModel.getEnableSpecialOffers());
        }
        // Any bit syncs the switch. Example: a null or false value gives unchecked, and true gives
        // checked. A null view model leaves the switch as it is.
        if ((dirty & 7) != 0 && viewModel != null) {
            Boolean enabled = viewModel.getEnableSpecialOffers().getValue();
            boolean checked = enabled != null && enabled;
            // Skipping setChecked when the switch already matches keeps the change listener from
            // writing the same value back.
            if (this.switchSpecialOffers.isChecked() != checked) this.switchSpecialOffers.setChecked(checked);
        }
        // When a view model is already set on the first pass, the switch is synced above before
        // this listener exists, so the initial state is not written back to the view model.
        if ((dirty & 4) != 0) {
            this.switchSpecialOffers.setOnCheckedChangeListener((button, isChecked) -> {
                SpecialOfferPermissionViewModel vm = this.viewModel;
                if (vm != null) vm.setEnableSpecialOffers(isChecked);
            });
            this.btnSavePermission.setOnClickListener(v -> {
                SpecialOfferPermissionViewModel vm = this.viewModel;
                if (vm != null) vm.updatePermission();
            });
            this.btnSkipPermission.setOnClickListener(v -> {
                SpecialOfferPermissionViewModel vm = this.viewModel;
                if (vm != null) vm.proceed();
            });
        }
    }
}
