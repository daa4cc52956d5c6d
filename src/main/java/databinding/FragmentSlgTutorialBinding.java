/*
 * Binds the tutorial pager layout. mapBindings collects the pager, the dots indicator and the
 * finish button into fields, and the binding tracks a TutorialViewModel with the same dirty-flag
 * steps as the other hand-written bindings. executeBindings only takes and clears the flags and
 * sets no listener, so neither the finish button nor the pager is wired to the view model here.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the Tutorial screen: it finds the views by id and wires the layout's
 * clicks to the view model.
 */
public class FragmentSlgTutorialBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.dotsIndicator, 2);
        // Slots 1 to 3; together with slot 0 they give the array size 4 passed to mapBindings.
        sViewsWithIds.put(R.id.btnFinishTutorial, 3);
    }

    public final androidx.viewpager.widget.ViewPager viewPager;
    public final com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator dotsIndicator;
    public final android.widget.Button btnFinishTutorial;

    protected TutorialViewModel viewModel;

    /**
     * Bits 0..0: the LiveData in local slots 0..0 changed; bit 0: new view model; bit 1: full
     * rebind from invalidateAll, which also attaches the listeners.
     */
    private long mDirtyFlags = -1L;

    public FragmentSlgTutorialBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentSlgTutorialBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[1];
        this.dotsIndicator = (com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator) bindings[2];
        this.btnFinishTutorial = (android.widget.Button) bindings[3];
        setRootTag(root);
        // This full-rebind request sets the flags to 2, and the pass it schedules changes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setViewModel((TutorialViewModel) object);
            return true;
        }
        return false;
    }

    public void setViewModel(TutorialViewModel viewModel) {
        // The field is set before the flags, so the pass this schedules sees the new model, and
        // getViewModel returns it at once.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public TutorialViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Clearing the flags under the lock is the pass's only effect: it makes
            // hasPendingBindings false until the next setViewModel or invalidateAll.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TutorialViewModel viewModel = this.viewModel;
    }
}
