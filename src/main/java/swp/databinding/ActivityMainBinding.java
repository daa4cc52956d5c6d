/*
 * Binds the main activity layout and tracks one piece of live state, the view model's main-tab
 * flag. Both a new view model and a change in the observed LiveData set a dirty bit and lead to a
 * rebind. executeBindings then takes a snapshot of the bits, registers the LiveData again as local
 * field 0 and reads its value. That single boolean decides both whether bottomNavigation is shown
 * and how large frameLayout's bottom margin is, so the two always change together.
 */
package swp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.mitanix.baseapp.domain.utils.UiUtilsKt;
import com.mitanix.baseapp.ui.view.view.SwpDiagonalMenuLayout;
import com.mitanix.swp.ui.viewmodel.AppActivityViewModel;

public class ActivityMainBinding extends ActivityMainBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only views found by id appear here; slots 0 and 1, the coordinator root and frameLayout,
        // are filled from their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(eu.dralania.swp.park125.R.id.bottomNavigation, 2);
        sViewsWithIds.put(eu.dralania.swp.park125.R.id.blurViewInner, 3);
        sViewsWithIds.put(eu.dralania.swp.park125.R.id.btnTestSendNotification, 4);
        sViewsWithIds.put(eu.dralania.swp.park125.R.id.imgNavOverlap, 5);
        sViewsWithIds.put(eu.dralania.swp.park125.R.id.bottomSheet, 6);
        sViewsWithIds.put(eu.dralania.swp.park125.R.id.dialogMenuFrameLayout, 7);
        sViewsWithIds.put(eu.dralania.swp.park125.R.id.recyclerViewMenu, 8);
        sViewsWithIds.put(eu.dralania.swp.park125.R.id.bgBottomGradient, 9);
        sViewsWithIds.put(eu.dralania.swp.park125.R.id.fabMenu, 10);
        sViewsWithIds.put(eu.dralania.swp.park125.R.id.imgMenuPlusIcon, 11);
        sViewsWithIds.put(eu.dralania.swp.park125.R.id.blurViewOuter, 12);
    }
    /**
     * Bit 1 marks a main-tab LiveData change, bit 2 a new view model and bit 4 a full invalidate.
     * The starting value of -1 keeps everything pending until invalidateAll sets 4.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityMainBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The 1 is the local field count, matching the single LiveData watched as field 0.
        super(bindingComponent, root, 1
              , (View) bindings[9]
              , (RealtimeBlurView) bindings[3]
              , (RealtimeBlurView) bindings[12]
              , (View) bindings[2]
              , (LinearLayout) bindings[6]
              , (Button) bindings[4]
              , (SwpDiagonalMenuLayout) bindings[7]
              , (ImageView) bindings[10]
              , (ImageView) bindings[11]
              , (ImageView) bindings[5]
              , (FrameLayout) bindings[1]
              , (CoordinatorLayout) bindings[0]
              , (RecyclerView) bindings[8]

        );
        this.frameLayout.setTag(null);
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
            mDirtyFlags = 4;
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
        // Field 0 is the only observed field, so any other id is reported as unhandled.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeMainTabVisible((LiveData<Boolean>) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean eventInvoked = false;
        // Compares against the literal id 4, the same id that setViewModel notifies; any other
        // variable id is ignored and returns false.
        if (4 == variableId) {
            setViewModel((AppActivityViewModel) object);
            eventInvoked = true;
        }
        return eventInvoked;
    }

    @Override
    public void setViewModel(AppActivityViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 makes the next pass read the main-tab LiveData again from the new model, and
            // this happens even when the model is null.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Only field id 0 sets bit 1 and returns true; any other id leaves the flags untouched and
     * returns false.
     */
    private boolean onChangeMainTabVisible(LiveData<Boolean> viewModelGetMainTabVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags_;
        // Copies and clears the flags under the lock, so a change that arrives while views are
        // being updated sets new bits for another pass instead of being wiped.
        synchronized (this) {
            mDirtyFlags_ = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AppActivityViewModel viewModel = this.viewModel;
        float bottomMargin = 0f;
        int bottomNavigationVisibility = 0;

        if ((mDirtyFlags_ & 7) != 0) {
            LiveData<Boolean> mainTabVisible = null;
            if (viewModel != null) {
                mainTabVisible = viewModel.getMainTabVisible();
            }
            // Registering under local field 0 replaces any LiveData watched there before, so
            // swapping models moves the observation to the new object, and passing null drops it.
            updateLiveDataRegistration(0, mainTabVisible);

            // safeUnbox turns a missing model, a missing LiveData or a null value into false.
            // Example: a value of true gives VISIBLE and the dimen_80 margin, while null gives
            // GONE and the dimen_0 margin.
            boolean isMainTabVisible = ViewDataBinding.safeUnbox(mainTabVisible != null ? mainTabVisible.getValue() : null);
            // records which branch of the conditional bindings was taken
            if (isMainTabVisible) {
                mDirtyFlags_ |= 16L | 64L;
            }
            else {
                mDirtyFlags_ |= 8L | 32L;
            }

            // getDimension returns the resource's size in pixels as a float, and that value is
            // handed to setBottomMargin for frameLayout.
            bottomMargin = frameLayout.getResources().getDimension(isMainTabVisible ? eu.dralania.swp.park125.R.dimen.dimen_80 : eu.dralania.swp.park125.R.dimen.dimen_0);
            bottomNavigationVisibility = isMainTabVisible ? View.VISIBLE : View.GONE;
        }

        if ((mDirtyFlags_ & 7) != 0) {
            bottomNavigation.setVisibility(bottomNavigationVisibility);
            UiUtilsKt.setBottomMargin(frameLayout, bottomMargin);
        }
    }

}
