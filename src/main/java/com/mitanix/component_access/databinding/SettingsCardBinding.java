package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import eu.dralania.swp.park125.R;

/**
 * Binds the location/Bluetooth permission explainer. Written by hand in the style of the generated bindings: views are looked up by id in
 * layout/settings_card; the view model is kept for the fragment but bound to no view.
 */
public class SettingsCardBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final MaterialButton btnOpenSettings;
    @NonNull
    public final MaterialButton btnLater;
    @NonNull
    public final TextView txtMoreInfo;
    @NonNull
    public final ImageView imgWarning;
    @NonNull
    public final TextView txtTipHeader;
    @NonNull
    public final TextView txtTip;

    @Nullable
    protected Object mViewModel;

    public SettingsCardBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.btnOpenSettings = root.findViewById(R.id.btnOpenSettings);
        this.btnLater = root.findViewById(R.id.btnLater);
        this.txtMoreInfo = root.findViewById(R.id.txtMoreInfo);
        this.imgWarning = root.findViewById(R.id.imgWarning);
        this.txtTipHeader = root.findViewById(R.id.txtTipHeader);
        this.txtTip = root.findViewById(R.id.txtTip);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static SettingsCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return bind(inflater.inflate(R.layout.settings_card, root, attachToRoot));
    }

    @NonNull
    public static SettingsCardBinding bind(@NonNull View view) {
        return new SettingsCardBinding(null, view);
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
