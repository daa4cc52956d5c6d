package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import eu.dralania.swp.park125.R;

/**
 * Binds the parking card that shows the default license plate. Written by hand in the style of the generated bindings: views are looked up by id in
 * layout/item_access_card_created; the view model is kept for the fragment but bound to no view.
 */
public class ItemAccessCardCreatedBinding extends ViewDataBinding {

    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtCardDescription;
    @NonNull
    public final ImageView imgCardProviderLogo;
    @NonNull
    public final ImageView imgWireless;
    @NonNull
    public final ImageView imgBuildingIcon;
    @NonNull
    public final LinearLayout layoutAccessCardName;

    @Nullable
    protected Object mViewModel;

    public ItemAccessCardCreatedBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.txtTitle = root.findViewById(R.id.txtTitle);
        this.txtCardDescription = root.findViewById(R.id.txtCardDescription);
        this.imgCardProviderLogo = root.findViewById(R.id.imgCardProviderLogo);
        this.imgWireless = root.findViewById(R.id.imgWireless);
        this.imgBuildingIcon = root.findViewById(R.id.imgBuildingIcon);
        this.layoutAccessCardName = root.findViewById(R.id.layoutAccessCardName);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ItemAccessCardCreatedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return bind(inflater.inflate(R.layout.item_access_card_created, root, attachToRoot));
    }

    @NonNull
    public static ItemAccessCardCreatedBinding bind(@NonNull View view) {
        return new ItemAccessCardCreatedBinding(null, view);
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
