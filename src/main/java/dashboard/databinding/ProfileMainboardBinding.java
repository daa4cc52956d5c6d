/*
 * Builds the profile mainboard binding from an eleven-slot array. Slots 0 to 2 hold the root
 * coordinator layout, a constraint layout and a content frame, all found by their binding tags;
 * slots 3 to 10 hold views found by id through sViewsWithIds. The private constructor hands ten of
 * these views to the base class and keeps the content frame for itself. No expression depends on
 * the view model, so a binding pass only clears the flag that invalidateAll set.
 */
package dashboard.databinding;

import android.util.SparseIntArray;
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

import databinding.BR;
import eu.dralania.swp.park125.R;

public class ProfileMainboardBinding extends ProfileMainboardBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map only to slots 3 to 10, because slots 0 to 2 are filled from binding tags without
        // any id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dividerView, 3);
        sViewsWithIds.put(R.id.appBar, 4);
        sViewsWithIds.put(R.id.collapsingToolbar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.frameLayout, 7);
        sViewsWithIds.put(R.id.cardView, 8);
        sViewsWithIds.put(R.id.viewPager, 9);
        sViewsWithIds.put(R.id.diagonalLayout, 10);
    }
    /**
     * Taken from slot 2; the base class does not expose it, so only this binding can reach it.
     */
    private final FrameLayout contentFrame;

    private long mDirtyFlags = -1L;

    public ProfileMainboardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ProfileMainboardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The casts pair slots with base parameters out of slot order, for example slot 4 goes to
        // appBar and slot 1 to constraintLayout; a slot number changed in sViewsWithIds has to
        // change here too.
        super(bindingComponent, root, 0
              , (AppBarLayout) bindings[4]
              , (CollapsingToolbarLayout) bindings[5]
              , (ConstraintLayout) bindings[1]
              , (SwpDiagonalLayout) bindings[10]
              , (View) bindings[3]
              , (CoordinatorLayout) bindings[0]
              , (MaterialCardView) bindings[8]
              , (FrameLayout) bindings[7]
              , (Toolbar) bindings[6]
              , (NonSwipeableViewPager) bindings[9]

        );
        // Clears the binding tags that these three views were found by.
        this.constraintLayout.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.contentFrame = (FrameLayout) bindings[2];
        this.contentFrame.setTag(null);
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
        if (BR.viewModel == variableId) {
            setViewModel((ProfileMainboardViewModel) object);
            eventInvoked = true;
        }
        return eventInvoked;
    }

    public void setViewModel(ProfileMainboardViewModel viewModel) {
        // Stores the reference only: no dirty bit is set and no rebind is requested.
        this.viewModel = viewModel;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

    }

}
