/*
 * Looks up the six views once in the constructor through the base class's find. In bind it adds a
 * watcher to the search field that passes each text change to the view model, with the watcher's
 * position arguments. The before and after callbacks do nothing.
 */
package com.mitanix.feature_invite.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the add-guests screen: the search field reports each change to the view model; the list base finds the list views by id.
 */
public class FragmentAddGuestBinding extends ResinvBinding<AddGuestViewModel> {

    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.google.android.material.chip.ChipGroup guestChips;
    public final com.google.android.material.textfield.TextInputEditText inputSearchGuestName;
    public final com.google.android.material.textfield.TextInputLayout inputSearchGuestNameLayout;
    public final View btnAddGuests;
    public final View btnAddGuestManually;

    public FragmentAddGuestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.recyclerView = find(R.id.recycler_view_list);
        this.guestChips = find(R.id.guestChips);
        this.inputSearchGuestName = find(R.id.inputSearchGuestName);
        this.inputSearchGuestNameLayout = find(R.id.inputSearchGuestNameLayout);
        this.btnAddGuests = find(R.id.btnAddGuests);
        this.btnAddGuestManually = find(R.id.btnAddGuestManually);
    }

    @Override
    protected void bind(AddGuestViewModel vm) {
        inputSearchGuestName.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called with the new text: count characters starting at start have replaced
                // before old ones. Typing "a" after "Bo" gives start 2, before 0, count 1.
                vm.onSearchGuestNameTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
    }
}
