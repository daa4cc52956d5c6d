/*
 * Binds the guest invitation layout to its view model. bindSwitch keeps three switches and three
 * Boolean LiveData values in step in both directions. The save button is hidden when interaction
 * is explicitly off, and a save click calls onSave.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the invitation screen: the flag switches follow and set the view model, save sends the invitation; the fragment finds the other views by id.
 */
public class FragmentInviteGuestBinding extends ResinvBinding<InviteGuestViewModel> {


    public FragmentInviteGuestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);

    }

    @Override
    protected void bind(InviteGuestViewModel vm) {
        bindSwitch(R.id.switchEnglish, vm.getEnglishEnabled(), vm::setEnglishEnabled);
        bindSwitch(R.id.switchNotifyByEmail, vm.getNotifyByEmail(), vm::setNotifyByEmail);
        // The reminder switch reads getHasGuestsLive but writes through setHasGuests.
        bindSwitch(R.id.switchReminder, vm.getHasGuestsLive(), vm::setHasGuests);
        // Only an explicit false hides the button; null counts as enabled.
        observe(vm.getInteractionEnabled(), enabled -> find(R.id.btnSave).setVisibility(Boolean.FALSE.equals(enabled) ? View.GONE : View.VISIBLE));
        onClick(R.id.btnSave, vm::onSave);
    }

    private void bindSwitch(int id, androidx.lifecycle.LiveData<Boolean> value, java.util.function.Consumer<Boolean> setter) {
        android.widget.CompoundButton view = find(id);
        observe(value, checked -> {
            // Null reads as unchecked. The equality check skips setChecked when the switch already
            // matches, so the change listener below is not called back with a value the view model
            // already has.
            if (view.isChecked() != Boolean.TRUE.equals(checked)) view.setChecked(Boolean.TRUE.equals(checked));
        });
        view.setOnCheckedChangeListener((button, checked) -> setter.accept(checked));
    }
}
