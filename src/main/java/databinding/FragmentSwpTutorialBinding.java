/*
 * Binds the tutorial layout: it collects eleven tagged views into public fields when the binding
 * is built and holds the TutorialViewModel passed in through setVariable. The public constructor
 * asks ViewDataBinding.mapBindings for an array indexed by sViewsWithIds, and the private
 * constructor casts each slot to its field type, tags the root and queues a first rebind.
 * setViewModel and invalidateAll only set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits and writes nothing from the model into the views.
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
public class FragmentSwpTutorialBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slots run from 1 to
        // 11 and must match the indices cast in the private constructor, so moving an id here
        // means moving its cast there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomSheet, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
        sViewsWithIds.put(R.id.dotsIndicator, 3);
        sViewsWithIds.put(R.id.btnPreviousPage, 4);
        sViewsWithIds.put(R.id.btnNextPage, 5);
        sViewsWithIds.put(R.id.tutorialImage, 6);
        sViewsWithIds.put(R.id.blurViewSplash, 7);
        sViewsWithIds.put(R.id.txtLogIn, 8);
        sViewsWithIds.put(R.id.layoutImprove, 9);
        sViewsWithIds.put(R.id.txtWelcome, 10);
        sViewsWithIds.put(R.id.btnStartTutorial, 11);
    }

    public final android.view.View bottomSheet;
    public final androidx.viewpager.widget.ViewPager viewPager;
    public final com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator dotsIndicator;
    public final android.widget.Button btnPreviousPage;
    public final android.widget.Button btnNextPage;
    public final android.widget.ImageView tutorialImage;
    public final com.github.mmin18.widget.RealtimeBlurView blurViewSplash;
    public final android.widget.TextView txtLogIn;
    public final android.view.View layoutImprove;
    public final android.widget.TextView txtWelcome;
    public final android.widget.Button btnStartTutorial;

    protected TutorialViewModel viewModel;

    /**
     * Bits 0..0: the LiveData in local slots 0..0 changed; bit 0: new view model; bit 1: full
     * rebind from invalidateAll, which also attaches the listeners.
     */
    private long mDirtyFlags = -1L;

    public FragmentSwpTutorialBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size 12 is one more than the highest slot, 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentSwpTutorialBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument 0 reserves no observable slots, so onFieldChange never has anything
        // to record.
        super(bindingComponent, root, 0);
        this.bottomSheet = (android.view.View) bindings[1];
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[2];
        this.dotsIndicator = (com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator) bindings[3];
        this.btnPreviousPage = (android.widget.Button) bindings[4];
        this.btnNextPage = (android.widget.Button) bindings[5];
        this.tutorialImage = (android.widget.ImageView) bindings[6];
        this.blurViewSplash = (com.github.mmin18.widget.RealtimeBlurView) bindings[7];
        this.txtLogIn = (android.widget.TextView) bindings[8];
        this.layoutImprove = (android.view.View) bindings[9];
        this.txtWelcome = (android.widget.TextView) bindings[10];
        this.btnStartTutorial = (android.widget.Button) bindings[11];
        // Tagging the root lets the data-binding library find this binding from its view.
        // invalidateAll then replaces the starting value -1 with the full-rebind bit.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any bits set earlier are dropped; 2 is the only bit
            // this method sets.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from creation until the first executeBindings pass, because the field
            // starts at -1 and the constructor sets 2. It becomes true again after each
            // setViewModel or invalidateAll.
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
            // Any other type for this id throws ClassCastException here; null passes the cast and
            // clears the model.
            setViewModel((TutorialViewModel) object);
            return true;
        }
        return false;
    }

    public void setViewModel(TutorialViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // This adds the value-1 bit beside a pending full-rebind bit: after the constructor
            // the flags read 2, and after this line they read 3 until the next pass.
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
            // Copying and zeroing under one lock makes take-and-clear a single step, so a bit set
            // meanwhile by setViewModel or invalidateAll is kept for the next pass.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a local copy of the model is taken; this pass writes no view from it.
        TutorialViewModel viewModel = this.viewModel;
    }
}
