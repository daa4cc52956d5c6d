/*
 * Binds the building info layout to a BuildingInfoViewModel. The constructor maps six views by id
 * and marks everything dirty. setVariable and LiveData changes set bits in mDirtyFlags and request
 * a rebind. executeBindings then takes and clears those bits under the object's lock, and re-reads
 * only the LiveData whose own bit or the view-model bit is set. Each of the three LiveData sources
 * has its own observer slot, so a change to one refreshes only its views.
 */
package aboutbinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mitanix.component_about.domain.entity.AboutArchitect;
import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel;

import databinding.BR;
import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the building info: the facts container and architect photo the
 * fragment fills, and from the view model the description and the architect card.
 */
public class BuildingInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array mapBindings returns; indices 1 to 6 feed the six
     * view fields in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerFacts, 1);
        sViewsWithIds.put(R.id.imgArchitectPhoto, 2);
        sViewsWithIds.put(R.id.txtDescription, 3);
        sViewsWithIds.put(R.id.layoutArchitect, 4);
        sViewsWithIds.put(R.id.txtArchitectName, 5);
        sViewsWithIds.put(R.id.txtArchitectQuote, 6);
    }

    public final android.view.ViewGroup containerFacts;
    public final android.widget.ImageView imgArchitectPhoto;
    public final android.widget.TextView txtDescription;
    public final android.view.View layoutArchitect;
    public final android.widget.TextView txtArchitectName;
    public final android.widget.TextView txtArchitectQuote;

    protected BuildingInfoViewModel viewModel;

    /** Bits 0..2: the LiveData in slots 0..2 changed; bit 3: new view model. */
    private long mDirtyFlags = -1L;

    public BuildingInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 7 is the array size: one more than the highest index, 6, in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BuildingInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 reserves observer slots 0 to 2, which executeBindings uses for the description, the
        // architect flag and the architect.
        super(bindingComponent, root, 3);
        this.containerFacts = (android.view.ViewGroup) bindings[1];
        this.imgArchitectPhoto = (android.widget.ImageView) bindings[2];
        this.txtDescription = (android.widget.TextView) bindings[3];
        this.layoutArchitect = (android.view.View) bindings[4];
        this.txtArchitectName = (android.widget.TextView) bindings[5];
        this.txtArchitectQuote = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is the view-model bit; every section's mask in executeBindings includes it, so one
            // rebind refreshes all views.
            mDirtyFlags = 8;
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
        // Only whole-object changes (field id 0) from slots 0 to 2 count, and the slot number
        // becomes the bit, e.g. slot 2 sets 4; anything else returns false.
        if (localFieldId >= 0 && localFieldId < 3 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        if (BR.viewModel == variableId) {
            this.viewModel = (BuildingInfoViewModel) object;
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        // Taking and clearing the flags in one locked step means a change that arrives during
        // binding sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BuildingInfoViewModel vm = this.viewModel;
        // 9 is bit 0 plus the view-model bit 8; likewise 10 is bit 1 plus 8, and 12 is bit 2 plus
        // 8.
        if ((dirty & 9) != 0) {
            LiveData<?> data = vm != null ? vm.getBuildingDescription() : null;
            updateLiveDataRegistration(0, data);
            this.txtDescription.setText(data != null ? (CharSequence) data.getValue() : null);
        }
        if ((dirty & 10) != 0) {
            LiveData<?> data = vm != null ? vm.getHasArchitect() : null;
            updateLiveDataRegistration(1, data);
            // A null view model, null LiveData or any value other than TRUE hides the card with
            // GONE, so it takes no space.
            boolean has = data != null && Boolean.TRUE.equals(data.getValue());
            this.layoutArchitect.setVisibility(has ? View.VISIBLE : View.GONE);
        }
        if ((dirty & 12) != 0) {
            LiveData<?> data = vm != null ? vm.getAboutArchitect() : null;
            updateLiveDataRegistration(2, data);
            AboutArchitect architect = data != null ? (AboutArchitect) data.getValue() : null;
            // Name and company are joined by a comma and a space; with no architect, both texts
            // are cleared to null.
            this.txtArchitectName.setText(architect != null ? architect.getName() + ", " + architect.getCompany() : null);
            this.txtArchitectQuote.setText(architect != null ? architect.getQuote() : null);
        }
    }
}
