package dashboard.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel;

/**
 * Base for the mainboard binding. It holds the view references and the view model, and the
 * subclass fills them from its bindings array.
 */
public abstract class MainboardBaseBinding extends ViewDataBinding {

    protected MainboardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinatorLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Null until the subclass's setViewModel stores one. No view reads it during binding.
     */
    protected MainboardViewModel viewModel;

    public final CoordinatorLayout coordinatorLayout;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

}
