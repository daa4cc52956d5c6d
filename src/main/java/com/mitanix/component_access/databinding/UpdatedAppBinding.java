package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import eu.dralania.swp.park125.R;

/**
 * Binds the app-updated dialog. Written by hand in the style of the generated bindings: views are looked up by id in
 * layout/updated_app; the view model is kept for the fragment but bound to no view.
 */
public class UpdatedAppBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final MaterialButton btnContinue;

    @Nullable
    protected Object mViewModel;

    public UpdatedAppBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.btnContinue = root.findViewById(R.id.btnContinue);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static UpdatedAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return bind(inflater.inflate(R.layout.updated_app, root, attachToRoot));
    }

    @NonNull
    public static UpdatedAppBinding bind(@NonNull View view) {
        return new UpdatedAppBinding(null, view);
    }

    /** Any view model is accepted and kept; nothing in the layout is bound to it. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        mViewModel = variable;
        return true;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
