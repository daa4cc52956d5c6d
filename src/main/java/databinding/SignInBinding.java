/*
 * Binds the sign-in layout to a SignInViewModel. The constructor casts four tagged views out of
 * the mapBindings array and requests a full rebind. setViewModel and LiveData changes set bits in
 * mDirtyFlags, and executeBindings turns those bits into view updates. One LiveData slot decides
 * whether the submit button is enabled. The full-rebind bit attaches click and text listeners that
 * look up the current model each time they fire.
 */
package databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the SignIn screen: it finds the views by id and wires the layout's
 * clicks, text changes and LiveData values to the view model.
 */
public class SignInBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 must match the indices cast in the private constructor.
        sViewsWithIds.put(R.id.submitButton, 1);
        sViewsWithIds.put(R.id.emailInput, 2);
        sViewsWithIds.put(R.id.notNowButton, 3);
        sViewsWithIds.put(R.id.signUpButton, 4);
    }

    public final com.google.android.material.button.MaterialButton submitButton;
    public final com.google.android.material.textfield.TextInputEditText emailInput;
    public final android.widget.Button notNowButton;
    public final android.widget.Button signUpButton;

    protected SignInViewModel viewModel;

    /**
     * Bits 0..0: the LiveData in local slots 0..0 changed; bit 1: new view model; bit 2: full
     * rebind from invalidateAll, which also attaches the listeners.
     */
    private long mDirtyFlags = -1L;

    public SignInBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Size 5 is one more than slot 4, the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SignInBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument 1 reserves the single LiveData slot used for the button's enabled state.
        super(bindingComponent, root, 1);
        this.submitButton = (com.google.android.material.button.MaterialButton) bindings[1];
        this.emailInput = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.notNowButton = (android.widget.Button) bindings[3];
        this.signUpButton = (android.widget.Button) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, leaving only the value-4 full-rebind bit. Traced:
            // the constructor gives 4, setViewModel ORs in 2 to make 6, and the next pass handles
            // both.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from creation, because the field starts at -1, and stays true until
            // executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 with fieldId 0 counts. The value-1 bit it sets makes the next pass refresh
        // the button alone, because 1 & 4 is 0 and no listener is added again.
        if (localFieldId >= 0 && localFieldId < 1 && fieldId == 0) {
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
            // An object of another type throws ClassCastException. null is accepted and leaves the
            // button disabled after the next pass.
            setViewModel((SignInViewModel) object);
            return true;
        }
        return false;
    }

    public void setViewModel(SignInViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public SignInViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Taking and clearing the flags under one lock keeps any bit set meanwhile for the
            // next pass.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SignInViewModel viewModel = this.viewModel;
        // 7 = slot 0, new view model or full rebind.
        if ((dirty & 7) != 0) {
            // With no model the data is null, so updateLiveDataRegistration drops any earlier
            // registration. The button then ends up disabled, because only Boolean.TRUE enables
            // it.
            LiveData<?> data = viewModel != null ? viewModel.getButtonEnabled() : null;
            // Registering the LiveData in slot 0 sends its later changes to onFieldChange with
            // localFieldId 0.
            updateLiveDataRegistration(0, data);
            Object value = data != null ? data.getValue() : null;
            this.submitButton.setEnabled(Boolean.TRUE.equals(value));
        }
        // Listeners are attached on a full rebind only; they read the view model when they fire.
        if ((dirty & 4) != 0) {
            this.notNowButton.setOnClickListener(v -> {
                SignInViewModel vm = this.viewModel;
                if (vm != null) vm.onClickNotNow();
            });
            this.signUpButton.setOnClickListener(v -> {
                SignInViewModel vm = this.viewModel;
                if (vm != null) vm.onClickSignUp();
            });
            // Only onTextChanged forwards anything; it passes the text and the change range to the
            // model as they arrive.
            this.emailInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    SignInViewModel vm = SignInBinding.this.viewModel;
                    if (vm != null) vm.onEmailTextChanged(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
}
