/*
 * Drives only the default-plate switch from the view model; the other views are looked up once and
 * left to the fragment. setVariable, invalidateAll and LiveData changes each set a bit in
 * mDirtyFlags and request a rebind. executeBindings later reads and clears those bits under the
 * object lock and redoes only the steps that the set bits call for.
 */
package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel;
import databinding.BR;
import eu.dralania.swp.park125.R;

/**
 * Binds the add/edit license plate dialog. Written by hand in the style of the generated bindings: views are looked up by id in
 * layout/add_license_plate_dialog; the default switch shows the view model's defaultSwitch and a change calls
 * setSwitchDefaultActive, as FragmentSpecialOfferPermissionBinding binds its switch.
 */
public class AddLicensePlateBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView txtAddLicensePlateTitle;
    @NonNull
    public final EditText licensePlateNumber;
    @NonNull
    public final TextInputLayout licensePlateInputLayout;
    @NonNull
    public final SwitchCompat defaultSwitch;
    @NonNull
    public final MaterialButton btnAddLicensePlate;
    @NonNull
    public final MaterialButton btnCancelDialog;
    @NonNull
    public final MaterialButton btnReportIssue;
    @NonNull
    public final NestedScrollView contentLayout;
    @NonNull
    public final AppBarLayout appBar;

    @Nullable
    protected AddLicensePlateViewModel mViewModel;

    /** Bit 0: defaultSwitch changed; bit 1: new view model; bit 2: full rebind. */
    private long mDirtyFlags = -1L;

    public AddLicensePlateBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // The third argument reserves one observer slot, used as slot 0 for the defaultSwitch
        // LiveData.
        super(bindingComponent, root, 1);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.txtAddLicensePlateTitle = root.findViewById(R.id.txtAddLicensePlateTitle);
        this.licensePlateNumber = root.findViewById(R.id.licensePlateNumber);
        this.licensePlateInputLayout = root.findViewById(R.id.licensePlateInputLayout);
        this.defaultSwitch = root.findViewById(R.id.defaultSwitch);
        this.btnAddLicensePlate = root.findViewById(R.id.btnAddLicensePlate);
        this.btnCancelDialog = root.findViewById(R.id.btnCancelDialog);
        this.btnReportIssue = root.findViewById(R.id.btnReportIssue);
        this.contentLayout = root.findViewById(R.id.contentLayout);
        this.appBar = root.findViewById(R.id.appBar);
        setRootTag(root);
        // Replaces the all-bits start value with the full-rebind bit, so the first pass does every
        // step.
        invalidateAll();
    }

    @NonNull
    public static AddLicensePlateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return bind(inflater.inflate(R.layout.add_license_plate_dialog, root, attachToRoot));
    }

    @NonNull
    public static AddLicensePlateBinding bind(@NonNull View view) {
        return new AddLicensePlateBinding(null, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is handled; any other id returns false and changes nothing,
        // while a value of another type fails the cast.
        if (BR.viewModel == variableId) {
            mViewModel = (AddLicensePlateViewModel) variable;
            synchronized (this) {
                // Bit 1 (value 2) makes executeBindings re-register the LiveData and refresh the
                // switch without reinstalling its listener.
                mDirtyFlags |= 2;
            }
            notifyPropertyChanged(BR.viewModel);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Slot 0 is the defaultSwitch LiveData; a LiveData change arrives with field id 0, and
        // returning true asks for a rebind.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        // Flags are read and cleared in one locked step, so a change that lands during binding
        // sets fresh bits for another pass.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddLicensePlateViewModel viewModel = mViewModel;
        // Mask 6 covers a new view model or a full rebind: the slot moves to the current view
        // model's LiveData, or is cleared when there is none.
        if ((dirty & 6) != 0) {
            updateLiveDataRegistration(0, viewModel == null ? null : viewModel.getDefaultSwitch());
        }
        // Mask 7 adds a plain LiveData change: dirty 1 skips re-registering but still refreshes
        // the switch. A null value counts as unchecked; with no view model the switch keeps its
        // state.
        if ((dirty & 7) != 0 && viewModel != null) {
            boolean checked = Boolean.TRUE.equals(viewModel.getDefaultSwitch().getValue());
            if (defaultSwitch.isChecked() != checked) defaultSwitch.setChecked(checked);
        }
        if ((dirty & 4) != 0) {
            // Installed after the switch is set, so the first sync does not echo back to the view
            // model. It reads mViewModel at toggle time, so a view model swap needs no new
            // listener, and toggles made with no view model are dropped.
            defaultSwitch.setOnCheckedChangeListener((button, isChecked) -> {
                AddLicensePlateViewModel vm = mViewModel;
                if (vm != null) vm.setSwitchDefaultActive(isChecked);
            });
        }
    }
}
