/*
 * Binds the floors layout by finding, through the base class, its two floor lists, an error layout
 * with its text, and the main layout. bind attaches nothing to the view model, so which of these
 * views is visible and what the lists hold is not decided here.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the floors screen (fragment_elevator_list); the fragment drives the views.
 */
public class FragmentElevatorListBinding extends ResinvBinding<ElevatorListViewModel> {

    public final androidx.recyclerview.widget.RecyclerView recyclerViewFloors;
    public final androidx.recyclerview.widget.RecyclerView recyclerViewFavoriteFloors;
    public final View layoutError;
    public final View mainLayout;
    public final android.widget.TextView textViewError;

    public FragmentElevatorListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.recyclerViewFloors = find(R.id.recyclerViewFloors);
        this.recyclerViewFavoriteFloors = find(R.id.recyclerViewFavoriteFloors);
        this.layoutError = find(R.id.layoutError);
        this.mainLayout = find(R.id.mainLayout);
        this.textViewError = find(R.id.textViewError);
    }

    @Override
    protected void bind(ElevatorListViewModel vm) {
    }
}
