/*
 * Picks the binding class for each handled layout id. getDataBinder compares the id with the
 * R.layout constants in order and, for the first match, builds a new binding around the given
 * view; some bindings answer to two layout names. convertBrIdToString names the single variable id
 * these bindings use.
 */
package databinding;

import android.view.View;

import androidx.databinding.LayoutBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import eu.dralania.swp.park125.R;

/**
 * Hand-written part of the data-binding mapper for the reservation, elevator, invitation and
 * profile-list screens: it gives DataBindingUtil the binding of each of their layouts (under the
 * file name and its alias).
 */
public class ResinvBinderMapper extends LayoutBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each call creates a fresh binding, so one view wrapped twice gets two separate bindings.
        if (layoutId == R.layout.fragment_elevator_list) return new FragmentElevatorListBinding(component, view);
        if (layoutId == R.layout.fragment_elevator_edit) return new FragmentElevatorEditBinding(component, view);
        if (layoutId == R.layout.product_list_screen || layoutId == R.layout.fragment_product_list) return new ProductListBinding(component, view);
        // Both layout names build the same binding class, so both layouts must carry the view ids
        // that ProductDetailBinding looks up with find.
        if (layoutId == R.layout.product_detail_screen || layoutId == R.layout.fragment_product_detail) return new ProductDetailBinding(component, view);
        if (layoutId == R.layout.reservation_success_screen || layoutId == R.layout.fragment_reservation_success) return new ReservationSuccessBinding(component, view);
        if (layoutId == R.layout.fragment_additional_info) return new AdditionalInfoBinding(component, view);
        if (layoutId == R.layout.fragment_edit_reservation) return new EditReservationBinding(component, view);
        if (layoutId == R.layout.fragment_invite_guest) return new FragmentInviteGuestBinding(component, view);
        if (layoutId == R.layout.fragment_invite_guest_finished) return new FragmentInviteGuestFinishedBinding(component, view);
        if (layoutId == R.layout.fragment_my_invitation_list) return new MyInvitationListBinding(component, view);
        if (layoutId == R.layout.viewtype_my_reservation_list) return new MyReservationListBinding(component, view);
        if (layoutId == R.layout.fragment_add_guest) return new com.mitanix.feature_invite.databinding.FragmentAddGuestBinding(component, view);
        // Any layout id not listed here gives null.
        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Every other id maps to null.
        return id == BR.viewModel ? "viewModel" : null;
    }
}
