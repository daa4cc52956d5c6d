/*
 * Binds the developer-mode screen, where three switches mirror three LiveData booleans from the
 * view model, and taps on the switches and a label go back to the view model through callback
 * objects. Local fields 0 to 2 observe the LiveData, and a change sets bit 1, 2 or 4. A new view
 * model sets bit 8 and a full invalidate sets bit 16. executeBindings reads again only the values
 * whose bits are set, writes the checked states, and attaches the listeners on a pass that carries
 * bit 16.
 */
package swp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel;

import callback.CheckedChangeListeners;
import callback.ClickListeners;
import eu.dralania.swp.park125.R;

public class DeveloperModeBinding extends DeveloperModeBaseBinding implements CheckedChangeListeners.DeveloperModeCheckCallback, ClickListeners.DeveloperModeClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the app bar is found by id; the root, the three switches and the label in slots 0
        // to 4 come from binding tags.
        sViewsWithIds.put(R.id.appbar, 5);
    }
    private final SwitchMaterial switchThird;
    private final SwitchMaterial switchFirst;
    private final SwitchMaterial switchSecond;
    private final TextView labelText;
    /**
     * The four listener fields are built once in the constructor, each given this binding as its
     * callback target.
     */
    private final CompoundButton.OnCheckedChangeListener secondSwitchListener;
    private final View.OnClickListener labelClickListener;
    private final CompoundButton.OnCheckedChangeListener thirdSwitchCheckedListener;
    private final View.OnClickListener firstSwitchClickListener;

    private long mDirtyFlags = -1L;

    public DeveloperModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DeveloperModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The 3 is the local field count, one slot for each observed LiveData, with ids 0 to 2.
        super(bindingComponent, root, 3
              , (View) bindings[5]
              , (CoordinatorLayout) bindings[0]

        );
        this.coordinatorLayout.setTag(null);
        this.switchThird = (SwitchMaterial) bindings[1];
        this.switchThird.setTag(null);
        this.switchFirst = (SwitchMaterial) bindings[2];
        this.switchFirst.setTag(null);
        this.switchSecond = (SwitchMaterial) bindings[3];
        this.switchSecond.setTag(null);
        this.labelText = (TextView) bindings[4];
        this.labelText.setTag(null);
        setRootTag(root);

        // The ids given here match the source ids handled below: 1 and 3 are checked-change cases,
        // and 2 and 4 are click cases.
        this.secondSwitchListener = new CheckedChangeListeners(this, 3);
        this.labelClickListener = new ClickListeners(this, 4);
        this.thirdSwitchCheckedListener = new CheckedChangeListeners(this, 1);
        this.firstSwitchClickListener = new ClickListeners(this, 2);
        invalidateAll();
    }

    /**
     * Marks every binding as dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 belongs to masks 25, 26 and 28 and to the listener block, so each full invalidate
            // reads every switch again and attaches the listeners again.
            mDirtyFlags = 16;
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
        switch (localFieldId) {
            case 0:
                return onChangeFirstSwitchData((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeSecondSwitchData((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeThirdSwitchData((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean eventInvoked = false;
        if (4 == variableId) {
            setViewModel((DeveloperModeViewModel) object);
            eventInvoked = true;
        }
        return eventInvoked;
    }

    public void setViewModel(DeveloperModeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 belongs to masks 25, 26 and 28, so a new model makes the next pass read all
            // three switch values again.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Sets bit 1 when the value of the LiveData from getUserPseudoId changes; any other field id
     * is ignored and returns false.
     */
    private boolean onChangeFirstSwitchData(MutableLiveData<Boolean> viewModelFirstSwitchData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern, using bit 2, for the LiveData from getLunchMenusAlwaysVisible.
     */
    private boolean onChangeSecondSwitchData(MutableLiveData<Boolean> viewModelSecondSwitchData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern, using bit 4, for the LiveData from getBleMobileAccess.
     */
    private boolean onChangeThirdSwitchData(MutableLiveData<Boolean> viewModelThirdSwitchData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        boolean willVolume = false;
        switch(sourceId) {
            case 2: {
                DeveloperModeViewModel viewModel = this.viewModel;
                willVolume = (viewModel != null);
                if (willVolume) {
                    viewModel.onSwitchChanged(callbackArg_0);
                }
                break;
            }
            case 4: {
                DeveloperModeViewModel viewModel = this.viewModel;
                willVolume = (viewModel != null);
                if (willVolume) {
                    viewModel.resetTutorial();
                }
                break;
            }
        }
    }
    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        DeveloperModeViewModel viewModel;
        boolean willVolume = false;
        switch(sourceId) {
            case 1: {
                viewModel = this.viewModel;
                willVolume = (viewModel != null);
                if (willVolume) {
                    viewModel.setBleMobileAccessEnabled(callbackArg_1);
                }
                break;
            }
            case 3: {
                viewModel = this.viewModel;
                willVolume = (viewModel != null);
                if (willVolume) {
                    viewModel.setLunchMenusAlwaysVisibleEnabled(callbackArg_1);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags_;
        synchronized (this) {
            // Takes a snapshot of the flags and clears them under the lock, so a change that
            // arrives during the pass starts a new pass instead of being lost.
            mDirtyFlags_ = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DeveloperModeViewModel viewModel = this.viewModel;
        boolean firstSwitchChecked = false;
        boolean secondSwitchChecked = false;
        boolean thirdSwitchChecked = false;

        if ((mDirtyFlags_ & 31) != 0) {

            // Mask 25 covers bits 16, 8 and 1. Example: when only the second LiveData changes, the
            // flags are 2, so only the mask-26 block runs and only switchSecond is updated.
            if ((mDirtyFlags_ & 25) != 0) {
                LiveData<Boolean> firstSwitchDataGet = null;
                if (viewModel != null) {
                    firstSwitchDataGet = viewModel.getUserPseudoId();
                }
                // Registering field 0 again drops the observation of the previous LiveData, so
                // after a model swap only the new model's LiveData triggers updates.
                updateLiveDataRegistration(0, firstSwitchDataGet);

                // A missing model, LiveData or value reads as false and leaves the switch
                // unchecked.
                firstSwitchChecked = ViewDataBinding.safeUnbox(firstSwitchDataGet != null ? firstSwitchDataGet.getValue() : null);
            }
            if ((mDirtyFlags_ & 26) != 0) {
                LiveData<Boolean> secondSwitchDataGet = null;
                if (viewModel != null) {
                    secondSwitchDataGet = viewModel.getLunchMenusAlwaysVisible();
                }
                updateLiveDataRegistration(1, secondSwitchDataGet);

                secondSwitchChecked = ViewDataBinding.safeUnbox(secondSwitchDataGet != null ? secondSwitchDataGet.getValue() : null);
            }
            if ((mDirtyFlags_ & 28) != 0) {
                LiveData<Boolean> thirdSwitchDataGet = null;
                if (viewModel != null) {
                    thirdSwitchDataGet = viewModel.getBleMobileAccess();
                }
                updateLiveDataRegistration(2, thirdSwitchDataGet);

                thirdSwitchChecked = ViewDataBinding.safeUnbox(thirdSwitchDataGet != null ? thirdSwitchDataGet.getValue() : null);
            }
        }
        if ((mDirtyFlags_ & 28) != 0) {
            // setChecked only acts when the state differs. On the first pass this runs before the
            // listeners are attached, so it does not call setBleMobileAccessEnabled; on later
            // passes a real flip reaches it through the attached listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchThird, thirdSwitchChecked);
        }
        if ((mDirtyFlags_ & 16) != 0) {
            // listeners are attached only on the first full binding pass
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchThird, this.thirdSwitchCheckedListener, null);
            this.switchFirst.setOnClickListener(this.firstSwitchClickListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchSecond, this.secondSwitchListener, null);
            this.labelText.setOnClickListener(this.labelClickListener);
        }
        if ((mDirtyFlags_ & 25) != 0) {
            // switchFirst has a click listener rather than a checked-change listener, so setting
            // its state here calls nothing in the view model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchFirst, firstSwitchChecked);
        }
        if ((mDirtyFlags_ & 26) != 0) {
            // On the first pass the listener of switchSecond is already attached by this point, so
            // a flip here is passed on to setLunchMenusAlwaysVisibleEnabled.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchSecond, secondSwitchChecked);
        }
    }

}
