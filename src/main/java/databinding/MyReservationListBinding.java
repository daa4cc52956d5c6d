package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the my-reservations list; the list base finds its views by id.
 */
public class MyReservationListBinding extends ResinvBinding<MyReservationListViewModel> {


    public MyReservationListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);

    }

    @Override
    protected void bind(MyReservationListViewModel vm) {
    }
}
