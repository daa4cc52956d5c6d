/*
 * Builds the dashboard binding from a ten-slot array. Slot 0 is the root coordinator layout and
 * slots 1 to 9 are views found by id, which the private constructor casts and passes to the base
 * class. No expression reads the view model, so invalidateAll and executeBindings only set and
 * clear a single pending flag.
 */
package swp.databinding;

import android.util.SparseIntArray;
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

import eu.dralania.swp.park125.R;

public class DashboardBinding extends DashboardBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must match the casts in the private constructor. For example, appbar
        // goes to slot 1 and becomes appBar, and dialogFrameLayout goes to slot 6 and becomes
        // diagonalLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.collapsingToolbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.txtWelcome, 4);
        sViewsWithIds.put(R.id.txtWeather, 5);
        sViewsWithIds.put(R.id.dialogFrameLayout, 6);
        sViewsWithIds.put(R.id.imgBuilding, 7);
        sViewsWithIds.put(R.id.dialogOvaHideFrameLayout, 8);
        sViewsWithIds.put(R.id.viewPagerDashboard, 9);
    }

    /**
     * Every bit stays set until the constructor's invalidateAll narrows the value to 2, so the
     * binding counts as pending from the start.
     */
    private long mDirtyFlags = -1L;

    public DashboardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DashboardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The 0 is the local field count: this binding observes no LiveData or observable fields,
        // which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
              , (AppBarLayout) bindings[1]
              , (CollapsingToolbarLayout) bindings[2]
              , (SwpDiagonalLayout) bindings[6]
              , (SwpDiagonalOvaIconOverlayLayout) bindings[8]
              , (ImageView) bindings[7]
              , (CoordinatorLayout) bindings[0]
              , (Toolbar) bindings[3]
              , (TextView) bindings[5]
              , (TextView) bindings[4]
              , (NonSwipeableViewPager) bindings[9]

        );
        this.coordinatorLayout.setTag(null);
        setRootTag(root);


        invalidateAll();
    }

    /**
     * Marks every binding as dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Reports whether any binding is still dirty.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean eventInvoked = false;
        // Matches the literal variable id 4; any other id is ignored and reported as not handled.
        if (4 == variableId) {
            setViewModel((DashboardViewModel) object);
            eventInvoked = true;
        }
        return eventInvoked;
    }

    public void setViewModel(DashboardViewModel viewModel) {
        // Stores the reference only: nothing is marked dirty and no rebind is scheduled.
        this.viewModel = viewModel;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

    }

}
