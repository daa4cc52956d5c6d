/*
 * Declares the dashboard layout handles. The constructor stores each view the subclass passes in a
 * public final field, and the dashboard view model sits in a protected field that only the
 * subclass writes. The class holds no binding logic of its own; the local field count goes
 * straight to ViewDataBinding.
 */
package swp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mitanix.baseapp.ui.view.view.NonSwipeableViewPager;
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout;
import com.mitanix.baseapp.ui.view.view.SwpDiagonalOvaIconOverlayLayout;
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel;

public abstract class DashboardBaseBinding extends ViewDataBinding {

    protected DashboardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, SwpDiagonalLayout diagonalLayout, SwpDiagonalOvaIconOverlayLayout ovalIconOverlayLayout, ImageView imgBuilding, CoordinatorLayout coordinatorLayout, Toolbar toolbar, TextView txtWeather, TextView txtWelcome, NonSwipeableViewPager viewPagerDashboard
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.diagonalLayout = diagonalLayout;
        this.ovalIconOverlayLayout = ovalIconOverlayLayout;
        this.imgBuilding = imgBuilding;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
        this.txtWeather = txtWeather;
        this.txtWelcome = txtWelcome;
        this.viewPagerDashboard = viewPagerDashboard;
    }

    protected DashboardViewModel viewModel;

    /**
     * Filled from the view whose id is appbar, all in lower case.
     */
    public final AppBarLayout appBar;

    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * Filled from the view whose id is dialogFrameLayout.
     */
    public final SwpDiagonalLayout diagonalLayout;

    /**
     * Filled from the view whose id is dialogOvaHideFrameLayout, so the field name and the layout
     * id differ.
     */
    public final SwpDiagonalOvaIconOverlayLayout ovalIconOverlayLayout;

    public final ImageView imgBuilding;

    public final CoordinatorLayout coordinatorLayout;

    public final Toolbar toolbar;

    public final TextView txtWeather;

    public final TextView txtWelcome;

    public final NonSwipeableViewPager viewPagerDashboard;

}
