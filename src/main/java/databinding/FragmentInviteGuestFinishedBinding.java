/*
 * Binds the screen shown after an invitation is sent. The constructor finds the message text and
 * the contacts list through the base class, and bind sends the add-to-calendar and done clicks to
 * the view model.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the invitation-sent screen: message, guests, add-to-calendar and done.
 */
public class FragmentInviteGuestFinishedBinding extends ResinvBinding<InviteGuestFinishedViewModel> {

    public final android.widget.TextView txtMessage;
    public final androidx.recyclerview.widget.RecyclerView recyclerViewContacts;

    public FragmentInviteGuestFinishedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.txtMessage = find(R.id.txtMessage);
        this.recyclerViewContacts = find(R.id.recyclerViewContacts);
    }

    @Override
    protected void bind(InviteGuestFinishedViewModel vm) {
        // Only the two buttons are wired here; nothing in this class writes txtMessage or the
        // contacts list.
        onClick(R.id.btnAddToCalendar, vm::addToCalendar);
        onClick(R.id.btnDone, vm::onDone);
    }
}
