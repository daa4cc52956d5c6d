/*
 * Binds the favourite-floors layout. The constructor finds its RecyclerView by id through the base
 * class, and bind adds nothing for the view model, so nothing in this class fills the list.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.component_elevators.ui.viewmodel.ElevatorEditViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the favourite-floors screen (fragment_elevator_edit).
 */
public class FragmentElevatorEditBinding extends ResinvBinding<ElevatorEditViewModel> {

    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public FragmentElevatorEditBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.recyclerView = find(R.id.recyclerView);
    }

    @Override
    protected void bind(ElevatorEditViewModel vm) {
    }
}
