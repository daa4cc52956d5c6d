package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import android.widget.AutoCompleteTextView;
import com.google.android.material.button.MaterialButton;
import com.mitanix.component_access.ui.viewmodel.ParkingReservationViewModel;
import eu.dralania.swp.park125.R;

/**
 * Binds the create-parking-reservation screen. Written by hand in the style of the generated
 * bindings: layout/fragment_parking_reservation; the submit button calls the view model's
 * onCreateReservationClicked().
 */
public class FragmentParkingReservationBinding extends ViewDataBinding {

    @NonNull
    public final AutoCompleteTextView parkingSpotDropdown;
    @NonNull
    public final View errorCardView;
    @NonNull
    public final MaterialButton btnCreateReservation;

    @Nullable
    protected ParkingReservationViewModel mViewModel;

    public FragmentParkingReservationBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.parkingSpotDropdown = root.findViewById(R.id.parkingSpotDropdown);
        this.errorCardView = root.findViewById(R.id.errorCardView);
        this.btnCreateReservation = root.findViewById(R.id.btnCreateReservation);
        btnCreateReservation.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.onCreateReservationClicked();
        });
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentParkingReservationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return bind(inflater.inflate(R.layout.fragment_parking_reservation, root, attachToRoot));
    }

    @NonNull
    public static FragmentParkingReservationBinding bind(@NonNull View view) {
        return new FragmentParkingReservationBinding(null, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variable instanceof ParkingReservationViewModel) {
            mViewModel = (ParkingReservationViewModel) variable;
            return true;
        }
        return false;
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
