package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the bookable items list; the list base finds its views by id.
 */
public class ProductListBinding extends ResinvBinding<ProductListViewModel> {


    public ProductListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);

    }

    @Override
    protected void bind(ProductListViewModel vm) {
    }
}
