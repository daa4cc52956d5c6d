package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import eu.dralania.swp.park125.R;

/**
 * Binds the list of the user's parking reservations. Written by hand in the style of the generated bindings: views are looked up by id in
 * layout/fragment_parking_reservation_list; the view model is kept for the fragment but bound to no view.
 */
public class FragmentParkingReservationListBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RecyclerView recyclerViewList;

    @Nullable
    protected Object mViewModel;

    public FragmentParkingReservationListBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.recyclerViewList = root.findViewById(R.id.recycler_view_list);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentParkingReservationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return bind(inflater.inflate(R.layout.fragment_parking_reservation_list, root, attachToRoot));
    }

    @NonNull
    public static FragmentParkingReservationListBinding bind(@NonNull View view) {
        return new FragmentParkingReservationListBinding(null, view);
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
