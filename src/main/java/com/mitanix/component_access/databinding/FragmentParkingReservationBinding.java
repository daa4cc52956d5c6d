/*
 * Keeps the error card and submit button of the reservation screen in line with two view-model
 * LiveData values, which are watched through observer slots 0 and 1. One mDirty flag stands for
 * every reason to rebind, so each pass re-registers both slots and recomputes both views.
 */
package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import android.widget.AutoCompleteTextView;
import com.google.android.material.button.MaterialButton;
import com.mitanix.component_access.ui.viewmodel.ParkingReservationViewModel;
import eu.dralania.swp.park125.R;

/**
 * Binds the create-parking-reservation screen. Written by hand in the style of the generated
 * bindings: layout/fragment_parking_reservation; the error card shows while the view model has an
 * error type, the submit button is enabled by isSubmitEnabled and calls onCreateReservationClicked().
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
    /** A new view model or a changed LiveData waits for executeBindings. */
    private boolean mDirty = true;

    public FragmentParkingReservationBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // Reserves the two observer slots that executeBindings registers.
        super(bindingComponent, root, 2);
        this.parkingSpotDropdown = root.findViewById(R.id.parkingSpotDropdown);
        this.errorCardView = root.findViewById(R.id.errorCardView);
        this.btnCreateReservation = root.findViewById(R.id.btnCreateReservation);
        // Set once here and not in executeBindings; it reads mViewModel on each click, so a click
        // before any view model is set does nothing.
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
        // Accepted by type, not by variable id: any id that carries a ParkingReservationViewModel
        // is taken, and other values return false.
        if (variable instanceof ParkingReservationViewModel) {
            mViewModel = (ParkingReservationViewModel) variable;
            mDirty = true;
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Uses the same single flag, since there are no separate dirty bits.
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        mDirty = true; // slot 0 errorMessageType, slot 1 isSubmitEnabled: either rebinds
        return true;
    }

    @Override
    protected void executeBindings() {
        // Cleared before binding, so a LiveData change during this pass marks the binding dirty
        // again.
        mDirty = false;
        LiveData<?> error = mViewModel != null ? mViewModel.getErrorMessageType() : null;
        LiveData<Boolean> enabled = mViewModel != null ? mViewModel.isSubmitEnabled() : null;
        // Registering moves each slot to the current view model's LiveData; a null LiveData, when
        // there is no view model, clears the slot.
        updateLiveDataRegistration(0, error);
        updateLiveDataRegistration(1, enabled);
        // Example: an error LiveData holding any non-null value shows the card; a null value or a
        // missing view model hides it with GONE.
        errorCardView.setVisibility(error != null && error.getValue() != null ? View.VISIBLE : View.GONE);
        // Enabled only when the value is exactly TRUE; null and false both disable the button.
        btnCreateReservation.setEnabled(enabled != null && Boolean.TRUE.equals(enabled.getValue()));
    }
}
