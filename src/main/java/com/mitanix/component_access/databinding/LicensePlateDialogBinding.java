package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import eu.dralania.swp.park125.R;

/**
 * Binds the license plate pager dialog. Written by hand in the style of the generated bindings: views are looked up by id in
 * layout/fragment_license_plate_dialog; the view model is kept for the fragment but bound to no view.
 */
public class LicensePlateDialogBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager2 viewPagerLicensePlates;
    @NonNull
    public final WormDotsIndicator wormDotsIndicator;
    @NonNull
    public final MaterialButton btnAddAnotherLicensePlate;
    @NonNull
    public final MaterialButton btnReportIssue;

    @Nullable
    protected Object mViewModel;

    public LicensePlateDialogBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.viewPagerLicensePlates = root.findViewById(R.id.viewPagerLicensePlates);
        this.wormDotsIndicator = root.findViewById(R.id.wormDotsIndicator);
        this.btnAddAnotherLicensePlate = root.findViewById(R.id.btnAddAnotherLicensePlate);
        this.btnReportIssue = root.findViewById(R.id.btnReportIssue);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static LicensePlateDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return bind(inflater.inflate(R.layout.fragment_license_plate_dialog, root, attachToRoot));
    }

    @NonNull
    public static LicensePlateDialogBinding bind(@NonNull View view) {
        return new LicensePlateDialogBinding(null, view);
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
