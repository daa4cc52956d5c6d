/*
 * Binds the new tutorial layout. A static id table tells mapBindings which eleven views to
 * collect, and the constructor casts them into fields and schedules a first rebind. On a full
 * rebind, executeBindings attaches the finish button's click listener. mDirtyFlags, guarded by the
 * binding's own lock, records what changed between setViewModel or invalidateAll and the next
 * executeBindings; of the views, only the finish button is wired.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the NewTutorial screen: it finds the views by id and wires the layout's
 * clicks to the view model.
 */
public class FragmentNewTutorialBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the array mapBindings returns. The table starts at 1, so slot 0 is
        // not one of these views.
        sViewsWithIds.put(R.id.featureLayout, 1);
        sViewsWithIds.put(R.id.imgPhone, 2);
        sViewsWithIds.put(R.id.imgKey, 3);
        sViewsWithIds.put(R.id.imgBackgroundBlur, 4);
        sViewsWithIds.put(R.id.txtIntro, 5);
        sViewsWithIds.put(R.id.txtSubtitle, 6);
        sViewsWithIds.put(R.id.txtFooter, 7);
        sViewsWithIds.put(R.id.txtFeatureHeader, 8);
        sViewsWithIds.put(R.id.txtStepOne, 9);
        sViewsWithIds.put(R.id.txtStepTwo, 10);
        sViewsWithIds.put(R.id.btnFinishTutorial, 11);
    }

    public final android.widget.FrameLayout featureLayout;
    public final android.widget.ImageView imgPhone;
    public final android.widget.ImageView imgKey;
    public final android.widget.ImageView imgBackgroundBlur;
    public final android.widget.TextView txtIntro;
    public final android.widget.TextView txtSubtitle;
    public final android.widget.TextView txtFooter;
    public final android.widget.TextView txtFeatureHeader;
    public final android.widget.TextView txtStepOne;
    public final android.widget.TextView txtStepTwo;
    public final android.widget.Button btnFinishTutorial;

    protected NewTutorialViewModel viewModel;

    /**
     * Bits 0..0: the LiveData in local slots 0..0 changed; bit 0: new view model; bit 1: full
     * rebind from invalidateAll, which also attaches the listeners.
     */
    private long mDirtyFlags = -1L;

    public FragmentNewTutorialBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 is the array size: slot 0 plus the 11 numbered views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentNewTutorialBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots are reserved, so no field or LiveData is watched and
        // onFieldChange always answers false.
        super(bindingComponent, root, 0);
        this.featureLayout = (android.widget.FrameLayout) bindings[1];
        this.imgPhone = (android.widget.ImageView) bindings[2];
        this.imgKey = (android.widget.ImageView) bindings[3];
        this.imgBackgroundBlur = (android.widget.ImageView) bindings[4];
        this.txtIntro = (android.widget.TextView) bindings[5];
        this.txtSubtitle = (android.widget.TextView) bindings[6];
        this.txtFooter = (android.widget.TextView) bindings[7];
        this.txtFeatureHeader = (android.widget.TextView) bindings[8];
        this.txtStepOne = (android.widget.TextView) bindings[9];
        this.txtStepTwo = (android.widget.TextView) bindings[10];
        this.btnFinishTutorial = (android.widget.Button) bindings[11];
        setRootTag(root);
        // The full rebind requested here lets the first pass attach the click listener even if no
        // view model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: it replaces the initial -1, leaving only the
            // full-rebind value 2.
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
            setViewModel((NewTutorialViewModel) object);
            return true;
        }
        return false;
    }

    public void setViewModel(NewTutorialViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Example: after construction the flags are 2; setting a view model makes them 3, and
            // the next pass sees 2 and attaches the listener. A later call gives 1 alone, which
            // attaches nothing, yet the existing listener already reads the new model.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public NewTutorialViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a change made during the pass sets
            // fresh bits for the next one instead of being lost.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewTutorialViewModel viewModel = this.viewModel;
        // Listeners are attached on a full rebind only; they read the view model when they fire.
        if ((dirty & 2) != 0) {
            this.btnFinishTutorial.setOnClickListener(v -> {
                NewTutorialViewModel vm = this.viewModel;
                // A click before any view model is set, or after it is set to null, does nothing.
                if (vm != null) vm.onClickFinishTutorial();
            });
        }
    }
}
