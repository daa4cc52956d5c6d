/*
 * Gives a dialog fragment typed access to the card detail views. inflate inflates
 * dialog_plastic_card and passes the result to bind, whose constructor looks up every view once by
 * id and stores it in a public final field. executeBindings is empty, so the binding writes no
 * text, image or visibility itself; the owning code fills and wires every view through these
 * fields. setVariable stores any object as mViewModel for that code, and nothing in this class
 * reads it back.
 */
package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import eu.dralania.swp.park125.R;

/**
 * Binds the card detail dialog shared by the plastic and the virtual card. Written by hand in the style of the generated bindings: views are looked up by id in
 * layout/dialog_plastic_card; the view model is kept for the fragment but bound to no view.
 */
public class PlasticCardBinding extends ViewDataBinding {

    /**
     * findViewById returns null when an id is absent from the layout, so each field here is
     * non-null only if the inflated view really contains that id; the constructor does not check.
     */
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final ImageView imgUserPhoto;
    @NonNull
    public final ImageView imgUserPlaceholder;
    @NonNull
    public final ImageView imgBuildingIcon;
    @NonNull
    public final TextView txtUserName;
    @NonNull
    public final MaterialButton btnMoreActions;
    @NonNull
    public final FrameLayout bottomSheet;
    @NonNull
    public final ImageView imgWireless;
    @NonNull
    public final TextView txtState;
    @NonNull
    public final MaterialButton btnRecheckCard;
    @NonNull
    public final TextView txtCardNumber;
    @NonNull
    public final TextView txtCardValidUntil;
    @NonNull
    public final TextView dialogTitle;
    @NonNull
    public final TextView txtCreatedDate;
    /**
     * Location, BLE and NFC each have an indicator text, a turn-on button and a hint, held in
     * three parallel field groups that the owning code fills and toggles.
     */
    @NonNull
    public final TextView txtLocationIndicator;
    @NonNull
    public final TextView txtBleIndicator;
    @NonNull
    public final TextView txtNfcIndicator;
    @NonNull
    public final MaterialButton btnTurnOnLocation;
    @NonNull
    public final MaterialButton btnTurnOnBle;
    @NonNull
    public final MaterialButton btnTurnOnNfc;
    @NonNull
    public final TextView txtLocationHint;
    @NonNull
    public final TextView txtBleHint;
    @NonNull
    public final TextView txtNfcHint;
    @NonNull
    public final ImageView imgAccessCardIcon;
    @NonNull
    public final ImageView imgAccessCardStatus;
    @NonNull
    public final TextView txtCardStatus;
    @NonNull
    public final TextView txtCardStatusHint;

    /**
     * Typed as Object so any view model fits; it is protected, and nothing in this class reads it.
     */
    @Nullable
    protected Object mViewModel;

    public PlasticCardBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // Declares no observed fields to ViewDataBinding, so onFieldChange has nothing to react to
        // and returns false.
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.cardView = root.findViewById(R.id.cardView);
        this.imgUserPhoto = root.findViewById(R.id.imgUserPhoto);
        this.imgUserPlaceholder = root.findViewById(R.id.imgUserPlaceholder);
        this.imgBuildingIcon = root.findViewById(R.id.imgBuildingIcon);
        this.txtUserName = root.findViewById(R.id.txtUserName);
        this.btnMoreActions = root.findViewById(R.id.btnMoreActions);
        this.bottomSheet = root.findViewById(R.id.bottomSheet);
        this.imgWireless = root.findViewById(R.id.imgWireless);
        this.txtState = root.findViewById(R.id.txtState);
        this.btnRecheckCard = root.findViewById(R.id.btnRecheckCard);
        this.txtCardNumber = root.findViewById(R.id.txtCardNumber);
        this.txtCardValidUntil = root.findViewById(R.id.txtCardValidUntil);
        this.dialogTitle = root.findViewById(R.id.dialogTitle);
        this.txtCreatedDate = root.findViewById(R.id.txtCreatedDate);
        this.txtLocationIndicator = root.findViewById(R.id.txtLocationIndicator);
        this.txtBleIndicator = root.findViewById(R.id.txtBleIndicator);
        this.txtNfcIndicator = root.findViewById(R.id.txtNfcIndicator);
        this.btnTurnOnLocation = root.findViewById(R.id.btnTurnOnLocation);
        this.btnTurnOnBle = root.findViewById(R.id.btnTurnOnBle);
        this.btnTurnOnNfc = root.findViewById(R.id.btnTurnOnNfc);
        this.txtLocationHint = root.findViewById(R.id.txtLocationHint);
        this.txtBleHint = root.findViewById(R.id.txtBleHint);
        this.txtNfcHint = root.findViewById(R.id.txtNfcHint);
        this.imgAccessCardIcon = root.findViewById(R.id.imgAccessCardIcon);
        this.imgAccessCardStatus = root.findViewById(R.id.imgAccessCardStatus);
        this.txtCardStatus = root.findViewById(R.id.txtCardStatus);
        this.txtCardStatusHint = root.findViewById(R.id.txtCardStatusHint);
        // Tags the root with this binding so lookups such as DataBindingUtil.getBinding(root)
        // return it.
        setRootTag(root);
        // Schedules a rebind; executeBindings is empty, so it changes no view.
        invalidateAll();
    }

    @NonNull
    public static PlasticCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with root supplying the layout params, then binds the returned view through
        // bind.
        return bind(inflater.inflate(R.layout.dialog_plastic_card, root, attachToRoot));
    }

    @NonNull
    public static PlasticCardBinding bind(@NonNull View view) {
        return new PlasticCardBinding(null, view);
    }

    /** Any view model is accepted and kept; nothing in the layout is bound to it. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores variableId and accepts null, which clears the stored value; returning true
        // reports every id as handled.
        mViewModel = variable;
        return true;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No view depends on data, so there is never anything pending to flush.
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
