/*
 * Binds the sign-up layout to a SignUpViewModel. The constructor casts seven tagged views out of
 * the mapBindings array and requests a full rebind. setViewModel and LiveData changes set bits in
 * mDirtyFlags, and executeBindings reads and clears them. One LiveData slot decides whether the
 * continue button is enabled. The full-rebind bit attaches the sign-in click and the text watchers
 * on the email and password fields; all of these look up the current model each time they fire.
 */
package databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the SignUp screen: it finds the views by id and wires the layout's
 * clicks, text changes and LiveData values to the view model.
 */
public class SignUpBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 must match the indices cast in the private constructor.
        sViewsWithIds.put(R.id.btnContinue, 1);
        sViewsWithIds.put(R.id.emailInput, 2);
        sViewsWithIds.put(R.id.passwordInput, 3);
        sViewsWithIds.put(R.id.confirmInput, 4);
        sViewsWithIds.put(R.id.scrollViewContent, 5);
        sViewsWithIds.put(R.id.confirmLayout, 6);
        sViewsWithIds.put(R.id.btnSignIn, 7);
    }

    public final android.widget.Button btnContinue;
    public final android.widget.EditText emailInput;
    public final android.widget.EditText passwordInput;
    public final android.widget.EditText confirmInput;
    public final androidx.core.widget.NestedScrollView scrollViewContent;
    public final com.google.android.material.textfield.TextInputLayout confirmLayout;
    public final android.widget.Button btnSignIn;

    protected SignUpViewModel viewModel;

    /**
     * Bits 0..0: the LiveData in local slots 0..0 changed; bit 1: new view model; bit 2: full
     * rebind from invalidateAll, which also attaches the listeners.
     */
    private long mDirtyFlags = -1L;

    public SignUpBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Size 8 is one more than slot 7, the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SignUpBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument 1 reserves the single LiveData slot used for the continue button's enabled
        // state.
        super(bindingComponent, root, 1);
        this.btnContinue = (android.widget.Button) bindings[1];
        this.emailInput = (android.widget.EditText) bindings[2];
        this.passwordInput = (android.widget.EditText) bindings[3];
        this.confirmInput = (android.widget.EditText) bindings[4];
        this.scrollViewContent = (androidx.core.widget.NestedScrollView) bindings[5];
        this.confirmLayout = (com.google.android.material.textfield.TextInputLayout) bindings[6];
        this.btnSignIn = (android.widget.Button) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, leaving only the value-4 full-rebind bit. Traced:
            // the constructor gives 4, setViewModel ORs in 2 to make 6, 6 & 7 refreshes the
            // button, and 6 & 4 attaches the listeners.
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
        // Only slot 0 with fieldId 0 counts. Its value-1 bit refreshes the button on the next
        // pass, and 1 & 4 is 0, so no watcher is added again.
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
            // continue button disabled after the next pass.
            setViewModel((SignUpViewModel) object);
            return true;
        }
        return false;
    }

    public void setViewModel(SignUpViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public SignUpViewModel getViewModel() {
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
        SignUpViewModel viewModel = this.viewModel;
        // 7 = slot 0, new view model or full rebind.
        if ((dirty & 7) != 0) {
            // With no model the data is null, so updateLiveDataRegistration drops any earlier
            // registration, and the button is disabled because only Boolean.TRUE enables it.
            LiveData<?> data = viewModel != null ? viewModel.getButtonEnabled() : null;
            // Registering the LiveData in slot 0 sends its later changes to onFieldChange with
            // localFieldId 0.
            updateLiveDataRegistration(0, data);
            Object value = data != null ? data.getValue() : null;
            this.btnContinue.setEnabled(Boolean.TRUE.equals(value));
        }
        // Listeners are attached on a full rebind only; they read the view model when they fire.
        if ((dirty & 4) != 0) {
            this.btnSignIn.setOnClickListener(v -> {
                SignUpViewModel vm = this.viewModel;
                if (vm != null) vm.openSignIn();
            });
            // The email and password watchers call the same onFormTextChanged. The model receives
            // the text and change range but not which field changed.
            this.emailInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    SignUpViewModel vm = SignUpBinding.this.viewModel;
                    // A null model at typing time drops the change instead of queuing it.
                    if (vm != null) vm.onFormTextChanged(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Of the three input fields, only emailInput and passwordInput get a watcher here;
            // confirmInput is exposed only as a field.
            this.passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    SignUpViewModel vm = SignUpBinding.this.viewModel;
                    if (vm != null) vm.onFormTextChanged(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
}
