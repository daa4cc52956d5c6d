/*
 * Keeps the terms screen's title, body and agree button in step with three LiveData values of its
 * view model, and sends the button's click to that view model. Setting the view model or a change
 * in a watched LiveData sets a bit in mDirtyFlags under the object lock and asks for a rebind.
 * executeBindings then takes and clears the bits and refreshes only the views whose bits are set.
 * Each LiveData is watched through a numbered local slot: 0 is the title, 1 the content and 2 the
 * button visibility. The constructor ends with invalidateAll, so the first pass binds every view
 * and attaches the listener.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the TermsAndConditions screen: it finds the views by id and wires the layout's
 * clicks, text changes and LiveData values to the view model.
 */
public class TermsAndConditionsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtTermsTitle, 1);
        sViewsWithIds.put(R.id.txtTermsContent, 2);
        sViewsWithIds.put(R.id.btnAgreeTerms, 3);
    }

    public final android.widget.TextView txtTermsTitle;
    public final android.widget.TextView txtTermsContent;
    public final android.widget.Button btnAgreeTerms;

    protected TermsAndConditionsViewModel viewModel;

    /**
     * Bits 0..2: the LiveData in local slots 0..2 changed; bit 3: new view model; bit 4: full
     * rebind from invalidateAll, which also attaches the listeners.
     */
    private long mDirtyFlags = -1L;

    public TermsAndConditionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of four entries; index 0 is the root, and the ids registered
        // in sViewsWithIds land at 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TermsAndConditionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local slots for watched LiveData, which matches the three bits
        // checked in onFieldChange.
        super(bindingComponent, root, 3);
        this.txtTermsTitle = (android.widget.TextView) bindings[1];
        this.txtTermsContent = (android.widget.TextView) bindings[2];
        this.btnAgreeTerms = (android.widget.Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16;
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
        // Only slots 0 to 2 with fieldId 0 count. For example, a change reported for slot 1 sets
        // bit 2, so the next pass refreshes only txtTermsContent.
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
        // The view model variable.
        if (BR.viewModel == variableId) {
            setViewModel((TermsAndConditionsViewModel) object);
            return true;
        }
        return false;
    }

    public void setViewModel(TermsAndConditionsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public TermsAndConditionsViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The bits are copied and cleared inside the lock, but the views are updated outside
            // it. A change that arrives during the pass sets fresh bits and schedules another
            // pass, so it is not lost.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TermsAndConditionsViewModel viewModel = this.viewModel;
        // 25 = slot 0, new view model or full rebind.
        if ((dirty & 25) != 0) {
            // updateLiveDataRegistration moves slot 0 onto the new LiveData. With a null view
            // model it gets null, so the old one is no longer watched and the title text is
            // cleared.
            LiveData<?> data = viewModel != null ? viewModel.getTermsNameHtml() : null;
            updateLiveDataRegistration(0, data);
            Object value = data != null ? data.getValue() : null;
            this.txtTermsTitle.setText((CharSequence) value);
        }
        // 26 = slot 1, new view model or full rebind.
        if ((dirty & 26) != 0) {
            LiveData<?> data = viewModel != null ? viewModel.getTermsMarkdown() : null;
            updateLiveDataRegistration(1, data);
            Object value = data != null ? data.getValue() : null;
            this.txtTermsContent.setText((CharSequence) value);
        }
        // 28 = slot 2, new view model or full rebind.
        if ((dirty & 28) != 0) {
            LiveData<?> data = viewModel != null ? viewModel.getActionButtonVisible() : null;
            updateLiveDataRegistration(2, data);
            Object value = data != null ? data.getValue() : null;
            // A null or false value hides the button, with GONE rather than INVISIBLE; only TRUE
            // shows it.
            this.btnAgreeTerms.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
        }
        // Listeners are attached on a full rebind only; they read the view model when they fire.
        if ((dirty & 16) != 0) {
            // A new view model sets bit 8 but not bit 16, so setViewModel does not reattach this
            // listener. The lambda reads this.viewModel on each click instead.
            this.btnAgreeTerms.setOnClickListener(v -> {
                TermsAndConditionsViewModel vm = this.viewModel;
                if (vm != null) vm.onClickAgreeTermsAndConditions();
            });
        }
    }
}
