package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import eu.dralania.swp.park125.R;

/**
 * Binds the parking card that asks for a license plate. Written by hand in the style of the generated bindings: views are looked up by id in
 * layout/item_access_card_request; the view model is kept for the fragment but bound to no view.
 */
public class ItemAccessCardRequestBinding extends ViewDataBinding {

    @NonNull
    public final MaterialCardView layoutCardCreated;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final ImageView imgThumbUp;
    @NonNull
    public final TextView txtMessage;
    @NonNull
    public final MaterialButton btnAction;

    @Nullable
    protected Object mViewModel;

    public ItemAccessCardRequestBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.layoutCardCreated = root.findViewById(R.id.layoutCardCreated);
        this.txtTitle = root.findViewById(R.id.txtTitle);
        this.imgThumbUp = root.findViewById(R.id.imgThumbUp);
        this.txtMessage = root.findViewById(R.id.txtMessage);
        this.btnAction = root.findViewById(R.id.btnAction);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ItemAccessCardRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return bind(inflater.inflate(R.layout.item_access_card_request, root, attachToRoot));
    }

    @NonNull
    public static ItemAccessCardRequestBinding bind(@NonNull View view) {
        return new ItemAccessCardRequestBinding(null, view);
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
