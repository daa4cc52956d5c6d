/*
 * Picks the binding class for an inflated view from its layout id: getDataBinder tests the known
 * ids one after another and builds the matching binding around the given component and view. Seven
 * layouts answer to two resource ids each, so either id yields the same binding class; four
 * layouts are matched by a single id only.
 */
package com.mitanix.component_access.databinding;

import android.view.View;

import androidx.databinding.LayoutBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import eu.dralania.swp.park125.R;

/**
 * Data-binding mapper of the access-card and parking layouts (the part of the generated
 * DataBinderMapperImpl that covers this area): layout id, or its camelCase alias, to binding class.
 */
public class AccessBinderMapper extends LayoutBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each test is an exact int comparison, and the first matching branch returns, so later
        // checks never run for that id.
        if (layoutId == R.layout.add_license_plate_dialog || layoutId == R.layout.addLicensePlateDialog) {
            return new AddLicensePlateBinding(component, view);
        }
        if (layoutId == R.layout.dialog_plastic_card || layoutId == R.layout.dialogPlasticCard) {
            return new PlasticCardBinding(component, view);
        }
        if (layoutId == R.layout.fragment_issue_card || layoutId == R.layout.fragmentIssueCard) {
            return new FragmentIssueCardBinding(component, view);
        }
        if (layoutId == R.layout.settings_card || layoutId == R.layout.settingsCard) {
            return new SettingsCardBinding(component, view);
        }
        if (layoutId == R.layout.updated_app || layoutId == R.layout.updatedApp) {
            return new UpdatedAppBinding(component, view);
        }
        // item_access_card_created and item_access_card_request have no camelCase id, so only the
        // snake_case id reaches these bindings.
        if (layoutId == R.layout.item_access_card_created) {
            return new ItemAccessCardCreatedBinding(component, view);
        }
        if (layoutId == R.layout.item_access_card_request) {
            return new ItemAccessCardRequestBinding(component, view);
        }
        if (layoutId == R.layout.fragment_license_plate_dialog || layoutId == R.layout.fragmentLicensePlateDialog) {
            return new LicensePlateDialogBinding(component, view);
        }
        if (layoutId == R.layout.fragment_parking_reservation_finished || layoutId == R.layout.fragmentParkingReservationFinished) {
            return new ParkingReservationFinishedBinding(component, view);
        }
        if (layoutId == R.layout.fragment_parking_reservation) {
            return new FragmentParkingReservationBinding(component, view);
        }
        if (layoutId == R.layout.fragment_parking_reservation_list) {
            return new FragmentParkingReservationListBinding(component, view);
        }
        // Any layout id not listed above yields null, and no binding is created.
        return null;
    }
}
