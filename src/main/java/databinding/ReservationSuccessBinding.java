/*
 * Wires the booking confirmation layout to a ReservationSuccessViewModel. bind is called from
 * setVariable with a non-null model and sets two click handlers; the constructor only hands off to
 * the base class.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the booking confirmation: add-to-calendar and done buttons.
 */
public class ReservationSuccessBinding extends ResinvBinding<ReservationSuccessViewModel> {


    public ReservationSuccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);

    }

    @Override
    protected void bind(ReservationSuccessViewModel vm) {
        // A button missing from the layout gets no listener, because onClick skips a null view.
        onClick(R.id.btnAddToCalendar, vm::addReservationToCalendar);
        onClick(R.id.btnDone, vm::completeReservation);
    }
}
