/*
 * Fills the item detail layout from a ProductDetailViewModel. The constructor finds five views
 * through the inherited find. bind runs from setVariable once a non-null model arrives; it
 * observes the product, company, description and date-range LiveData and wires two buttons to
 * model actions.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the item detail screen: time-slot views, texts from the view model, book and next-free-day buttons.
 */
public class ProductDetailBinding extends ResinvBinding<ProductDetailViewModel> {

    public final android.widget.TextView txtSubtitle;
    public final androidx.recyclerview.widget.RecyclerView recyclerFrames;
    public final com.mitanix.baseapp.ui.view.view.DateTimePicker datetimePicker;
    public final View cardCreateEdit;
    public final View btnFindNextAvailableDay;

    public ProductDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // find returns null for an id missing from the layout, and the field is then null.
        this.txtSubtitle = find(R.id.txtSubtitle);
        this.recyclerFrames = find(R.id.recyclerFrames);
        this.datetimePicker = find(R.id.datetimePicker);
        this.cardCreateEdit = find(R.id.cardCreateEdit);
        this.btnFindNextAvailableDay = find(R.id.btnFindNextAvailableDay);
    }

    @Override
    protected void bind(ProductDetailViewModel vm) {
        // The title view is looked up on each emission, and a null product clears it.
        observe(vm.getReservationProduct(), p -> ((android.widget.TextView) find(R.id.title)).setText(p != null ? p.getName() : null));
        observe(vm.getCompanyName(), v -> ((android.widget.TextView) find(R.id.subtitle)).setText(v));
        observe(vm.getDescription(), v -> ((android.widget.TextView) find(R.id.txtDescription)).setText(v));
        // Only Boolean.TRUE shows the description; false or null hide it with GONE.
        observe(vm.getHasDescription(), v -> find(R.id.txtDescription).setVisibility(Boolean.TRUE.equals(v) ? View.VISIBLE : View.GONE));
        observe(vm.getDateRangeText(), txtSubtitle::setText);
        onClick(R.id.btnSubmit, vm::submitReservation);
        onClick(R.id.btnFindNextAvailableDay, vm::selectCurrentFrame);
    }
}
