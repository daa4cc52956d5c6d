/*
 * Declares the view handles for the profile mainboard layout. The constructor takes each view the
 * subclass has already found and stores it in a public final field, while the view model sits in a
 * protected field for the subclass to set. The local field count goes straight to ViewDataBinding,
 * which sizes its observer slots from it.
 */
package dashboard.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.mitanix.baseapp.ui.view.view.NonSwipeableViewPager;
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout;
import com.mitanix.feature_dashboard.ui.viewmodel.ProfileMainboardViewModel;

public abstract class ProfileMainboardBaseBinding extends ViewDataBinding {

    protected ProfileMainboardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, ConstraintLayout constraintLayout, SwpDiagonalLayout diagonalLayout, View dividerView, CoordinatorLayout coordinatorLayout, MaterialCardView cardView, FrameLayout frameLayout, Toolbar toolbar, NonSwipeableViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.constraintLayout = constraintLayout;
        this.diagonalLayout = diagonalLayout;
        this.dividerView = dividerView;
        this.coordinatorLayout = coordinatorLayout;
        this.cardView = cardView;
        this.frameLayout = frameLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    /**
     * Written only through the subclass's setViewModel; nothing in this class reads it.
     */
    protected ProfileMainboardViewModel viewModel;

    public final AppBarLayout appBar;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final ConstraintLayout constraintLayout;

    public final SwpDiagonalLayout diagonalLayout;

    public final View dividerView;

    public final CoordinatorLayout coordinatorLayout;

    public final MaterialCardView cardView;

    public final FrameLayout frameLayout;

    public final Toolbar toolbar;

    /**
     * The subclass casts slot 9 of its binding array to this pager type, so a layout with a
     * different view class there fails with a ClassCastException at construction.
     */
    public final NonSwipeableViewPager viewPager;

}
