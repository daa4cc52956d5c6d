/*
 * Connects the reservation-finished layout to its view model. inflate or bind looks up the finish
 * button once, and a click forwards to finishReservation() on whatever view model setVariable last
 * stored. No data is pushed into views, so executeBindings stays empty and rebinding changes
 * nothing on screen.
 */
package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.mitanix.component_access.ui.viewmodel.ParkingReservationFinishedViewModel;
import eu.dralania.swp.park125.R;

/**
 * Binds the parking-reservation-finished screen. Written by hand in the style of the generated
 * bindings: layout/fragment_parking_reservation_finished; the finish button calls the view model's
 * finishReservation().
 */
public class ParkingReservationFinishedBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton btnFinish;

    @Nullable
    protected ParkingReservationFinishedViewModel mViewModel;

    public ParkingReservationFinishedBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout must contain btnFinish; if findViewById returns null, the setOnClickListener
        // call below throws a NullPointerException.
        this.btnFinish = root.findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(v -> {
            // mViewModel is read at click time, so a click before setVariable, or after only
            // non-matching variables were passed, does nothing.
            if (mViewModel != null) mViewModel.finishReservation();
        });
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ParkingReservationFinishedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return bind(inflater.inflate(R.layout.fragment_parking_reservation_finished, root, attachToRoot));
    }

    @NonNull
    public static ParkingReservationFinishedBinding bind(@NonNull View view) {
        return new ParkingReservationFinishedBinding(null, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // variableId is ignored. A null argument fails the instanceof test, so it returns false
        // and leaves the stored view model in place rather than clearing it.
        if (variable instanceof ParkingReservationFinishedViewModel) {
            mViewModel = (ParkingReservationFinishedViewModel) variable;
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
