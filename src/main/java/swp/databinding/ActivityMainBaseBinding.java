/*
 * Declares the handles for the main activity layout. The constructor stores each view passed by
 * the subclass in a public final field. The view model lives in a protected field behind an
 * abstract setter and a plain getter, so callers holding only this base type can hand over a model
 * while the subclass decides how to mark its bindings dirty.
 */
package swp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.mitanix.baseapp.ui.view.view.SwpDiagonalMenuLayout;
import com.mitanix.swp.ui.viewmodel.AppActivityViewModel;

public abstract class ActivityMainBaseBinding extends ViewDataBinding {

    protected ActivityMainBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, View bgBottomGradient, RealtimeBlurView blurViewInner, RealtimeBlurView blurViewOuter, View bottomNavigation, LinearLayout bottomSheet, Button btnTestSendNotification, SwpDiagonalMenuLayout dialogMenuFrameLayout, ImageView fabMenu, ImageView imgMenuPlusIcon, ImageView imgNavOverlap, FrameLayout frameLayout, CoordinatorLayout coordinatorLayout, RecyclerView recyclerViewMenu
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgBottomGradient = bgBottomGradient;
        this.blurViewInner = blurViewInner;
        this.blurViewOuter = blurViewOuter;
        this.bottomNavigation = bottomNavigation;
        this.bottomSheet = bottomSheet;
        this.btnTestSendNotification = btnTestSendNotification;
        this.dialogMenuFrameLayout = dialogMenuFrameLayout;
        this.fabMenu = fabMenu;
        this.imgMenuPlusIcon = imgMenuPlusIcon;
        this.imgNavOverlap = imgNavOverlap;
        this.frameLayout = frameLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerViewMenu = recyclerViewMenu;
    }

    /**
     * Written only through the subclass's setViewModel, so getViewModel returns null until a model
     * has been set.
     */
    protected AppActivityViewModel viewModel;

    public final View bgBottomGradient;

    public final RealtimeBlurView blurViewInner;

    public final RealtimeBlurView blurViewOuter;

    public final View bottomNavigation;

    public final LinearLayout bottomSheet;

    public final Button btnTestSendNotification;

    public final SwpDiagonalMenuLayout dialogMenuFrameLayout;

    public final ImageView fabMenu;

    public final ImageView imgMenuPlusIcon;

    public final ImageView imgNavOverlap;

    public final FrameLayout frameLayout;

    public final CoordinatorLayout coordinatorLayout;

    public final RecyclerView recyclerViewMenu;


    /**
     * Left to the subclass, which chooses the dirty bits it sets and schedules the rebind.
     */
    public abstract void setViewModel(AppActivityViewModel viewModel);

    public AppActivityViewModel getViewModel() {
        return viewModel;
    }


}
