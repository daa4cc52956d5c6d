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
import eu.dralania.swp.park125.R;

/**
 * Binds the add/edit license plate dialog. Written by hand in the style of the generated bindings: views are looked up by id in
 * layout/add_license_plate_dialog; the view model is kept for the fragment but bound to no view.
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
    protected Object mViewModel;

    public AddLicensePlateBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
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

    /** Any view model is accepted and kept; nothing in the layout is bound to it. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        mViewModel = variable;
        return true;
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
    protected void executeBindings() {
    }
}
