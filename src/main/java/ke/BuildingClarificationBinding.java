/*
 * Binds the building clarification layout. The constructor collects eight views into public fields
 * through the id-to-slot table and schedules a full rebind. The dirty-flag word records what
 * changed, and executeBindings clears it under the lock. On a full rebind, it attaches click
 * listeners to the two buttons, and those listeners call the current view model. A new view model
 * only updates the field the listeners read, because executeBindings acts on the full-rebind bit
 * alone.
 */
package ke;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import databinding.BR;

import com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the BuildingClarification screen: it finds the views by id and wires the layout's
 * clicks to the view model.
 */
public class BuildingClarificationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slots 1 to 8 are read
     * into the fields, so the table and the casts must change together.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.companyInput, 1);
        sViewsWithIds.put(R.id.locationInput, 2);
        sViewsWithIds.put(R.id.subLocationInput, 3);
        sViewsWithIds.put(R.id.companyLayout, 4);
        sViewsWithIds.put(R.id.locationLayout, 5);
        sViewsWithIds.put(R.id.subLocationLayout, 6);
        sViewsWithIds.put(R.id.btnSaveBuilding, 7);
        sViewsWithIds.put(R.id.btnNotNow, 8);
    }

    public final android.widget.AutoCompleteTextView companyInput;
    public final android.widget.AutoCompleteTextView locationInput;
    public final android.widget.AutoCompleteTextView subLocationInput;
    public final com.google.android.material.textfield.TextInputLayout companyLayout;
    public final com.google.android.material.textfield.TextInputLayout locationLayout;
    public final com.google.android.material.textfield.TextInputLayout subLocationLayout;
    public final android.widget.Button btnSaveBuilding;
    public final android.widget.Button btnNotNow;

    protected BuildingClarificationViewModel viewModel;

    /**
     * Bits 0..0: the LiveData in local slots 0..0 changed; bit 0: new view model; bit 1: full
     * rebind from invalidateAll, which also attaches the listeners.
     */
    private long mDirtyFlags = -1L;

    public BuildingClarificationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots cover the highest slot number, 8, and there are no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private BuildingClarificationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed local fields, which is why onFieldChange has nothing to react to
        // and returns false.
        super(bindingComponent, root, 0);
        this.companyInput = (android.widget.AutoCompleteTextView) bindings[1];
        this.locationInput = (android.widget.AutoCompleteTextView) bindings[2];
        this.subLocationInput = (android.widget.AutoCompleteTextView) bindings[3];
        this.companyLayout = (com.google.android.material.textfield.TextInputLayout) bindings[4];
        this.locationLayout = (com.google.android.material.textfield.TextInputLayout) bindings[5];
        this.subLocationLayout = (com.google.android.material.textfield.TextInputLayout) bindings[6];
        this.btnSaveBuilding = (android.widget.Button) bindings[7];
        this.btnNotNow = (android.widget.Button) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 sets only the full-rebind bit and drops a pending view-model bit, since
            // the full pass covers it.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        // The view model variable.
        if (BR.viewModel == variableId) {
            setViewModel((BuildingClarificationViewModel) object);
            return true;
        }
        // Unknown variable ids are refused with false, and the binding stays unchanged.
        return false;
    }

    public void setViewModel(BuildingClarificationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Worked order: invalidateAll leaves 2, this call makes it 3, and the next
            // executeBindings attaches the listeners. A later call leaves 1, so the listeners are
            // not attached again, but they read the new field on the next click.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public BuildingClarificationViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives during
            // binding sets fresh bits and schedules another pass instead of being lost.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BuildingClarificationViewModel viewModel = this.viewModel;
        // Listeners are attached on a full rebind only; they read the view model when they fire.
        if ((dirty & 2) != 0) {
            this.btnSaveBuilding.setOnClickListener(v -> {
                BuildingClarificationViewModel vm = this.viewModel;
                if (vm != null) vm.onClickSaveBuildingClarification();
            });
            this.btnNotNow.setOnClickListener(v -> {
                BuildingClarificationViewModel vm = this.viewModel;
                if (vm != null) vm.onClickNotNow();
            });
        }
    }
}
