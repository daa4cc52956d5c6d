/*
 * Binds the reservation detail: the product's name and location and the description text are
 * observed into text views, and the edit button's click calls saveReservation.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the reservation detail screen: product texts from the view model, change-time button.
 */
public class EditReservationBinding extends ResinvBinding<EditReservationViewModel> {

    public final View btnCancelReservation;
    public final android.widget.TextView txtSubtitle;

    public EditReservationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.btnCancelReservation = find(R.id.btnCancelReservation);
        this.txtSubtitle = find(R.id.txtSubtitle);
    }

    /**
     * Runs with the view model; the title, manufacturer, description and btnEdit views are looked
     * up each time it runs.
     */
    @Override
    protected void bind(EditReservationViewModel vm) {
        // A null product clears both the title and the manufacturer text instead of keeping the
        // old values.
        observe(vm.getReservationProductLiveData(), p -> {
            ((android.widget.TextView) find(R.id.title)).setText(p != null ? p.getName() : null);
            ((android.widget.TextView) find(R.id.manufacturer)).setText(p != null ? p.getLocation() : null);
        });
        observe(vm.getProductDescription(), v -> ((android.widget.TextView) find(R.id.txtDescription)).setText(v));
        onClick(R.id.btnEdit, vm::saveReservation);
    }
}
