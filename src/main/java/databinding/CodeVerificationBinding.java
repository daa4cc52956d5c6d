/*
 * Binds the code-entry screen. A static table maps ten view ids to slots of the bindings array,
 * the constructor casts each slot into a public field, and executeBindings attaches the resend and
 * not-now click listeners on a full rebind. The view model arrives only through setVariable or
 * setViewModel and is read when a button is tapped, so replacing it needs no new listeners. No
 * LiveData is observed, so dirty bits come only from invalidateAll and setViewModel.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the CodeVerification screen: it finds the views by id and wires the layout's
 * clicks to the view model.
 */
public class CodeVerificationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The values 1..10 are indexes into the array that mapBindings returns, and each one must
        // match the cast in the private constructor, so adding a view means a new index here, a
        // larger array size and a new field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtDigit1, 1);
        sViewsWithIds.put(R.id.txtDigit2, 2);
        sViewsWithIds.put(R.id.txtDigit3, 3);
        sViewsWithIds.put(R.id.txtDigit4, 4);
        sViewsWithIds.put(R.id.txtError, 5);
        sViewsWithIds.put(R.id.txtEmailInfo, 6);
        sViewsWithIds.put(R.id.btnVerify, 7);
        sViewsWithIds.put(R.id.inputCode, 8);
        sViewsWithIds.put(R.id.btnResendCode, 9);
        sViewsWithIds.put(R.id.btnNotNow, 10);
    }

    public final android.widget.TextView txtDigit1;
    public final android.widget.TextView txtDigit2;
    public final android.widget.TextView txtDigit3;
    public final android.widget.TextView txtDigit4;
    public final android.widget.TextView txtError;
    public final android.widget.TextView txtEmailInfo;
    public final android.widget.Button btnVerify;
    public final android.widget.EditText inputCode;
    public final android.widget.Button btnResendCode;
    public final android.widget.Button btnNotNow;

    protected CodeVerificationViewModel viewModel;

    /**
     * Bits 0..0: the LiveData in local slots 0..0 changed; bit 0: new view model; bit 1: full
     * rebind from invalidateAll, which also attaches the listeners.
     */
    private long mDirtyFlags = -1L;

    public CodeVerificationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // A size of 11 covers indexes 0..10, and 10 is the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CodeVerificationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.txtDigit1 = (android.widget.TextView) bindings[1];
        this.txtDigit2 = (android.widget.TextView) bindings[2];
        this.txtDigit3 = (android.widget.TextView) bindings[3];
        this.txtDigit4 = (android.widget.TextView) bindings[4];
        this.txtError = (android.widget.TextView) bindings[5];
        this.txtEmailInfo = (android.widget.TextView) bindings[6];
        this.btnVerify = (android.widget.Button) bindings[7];
        this.inputCode = (android.widget.EditText) bindings[8];
        this.btnResendCode = (android.widget.Button) bindings[9];
        this.btnNotNow = (android.widget.Button) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns the bits rather than ORing them in; earlier bits can be dropped because
            // executeBindings acts only on bit 1.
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
        // Always false: with zero local field slots, no field change can make the bindings dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        // The view model variable.
        if (BR.viewModel == variableId) {
            // An object of another type makes the cast throw ClassCastException; null is accepted,
            // and the buttons then do nothing when tapped.
            setViewModel((CodeVerificationViewModel) object);
            return true;
        }
        return false;
    }

    public void setViewModel(CodeVerificationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public CodeVerificationViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Reading and clearing the flags under the lock means that a change made while
            // bindings run sets bits for the next pass instead of being lost.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CodeVerificationViewModel viewModel = this.viewModel;
        // Listeners are attached on a full rebind only; they read the view model when they fire.
        if ((dirty & 2) != 0) {
            // Example: invalidateAll leaves dirty at 2, and 2 & 2 is non-zero, so both listeners
            // are set; a later setViewModel leaves dirty at 1, and 1 & 2 is zero, so the listeners
            // stay as they are.
            this.btnResendCode.setOnClickListener(v -> {
                CodeVerificationViewModel vm = this.viewModel;
                if (vm != null) vm.onClickResendCode();
            });
            this.btnNotNow.setOnClickListener(v -> {
                CodeVerificationViewModel vm = this.viewModel;
                if (vm != null) vm.onClickNotNow();
            });
        }
    }
}
