package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the my-invitations list; the list base finds its views by id.
 */
public class MyInvitationListBinding extends ResinvBinding<MyInvitationListViewModel> {


    public MyInvitationListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);

    }

    @Override
    protected void bind(MyInvitationListViewModel vm) {
    }
}
