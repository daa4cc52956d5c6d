/*
 * Binds another user's profile layout to a ProfileViewModel. bind follows the profile into the
 * name, company and e-mail texts, and sends taps on the company name to selectCompany. It also
 * passes emailPresentLiveData and the contacts card to the visible helper.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import eu.dralania.swp.park125.R

/** Hand-written binding of another user's profile: name, company (tap opens it) and the contact card shown when there is an e-mail. */
class FragmentProfileBinding(component: DataBindingComponent?, root: View) : ContentBinding(component, root) {
    val imgUser: ImageView = view(R.id.imgUser)
    val userPlaceholder: ImageView = view(R.id.userPlaceholder)
    val contentContainer: View = view(R.id.contentContainer)
    val cardViewContacts: View = view(R.id.cardViewContacts)

    override fun bind(viewModel: Any, owner: LifecycleOwner) {
        val vm = viewModel as ProfileViewModel
        vm.profile.into(owner) { user ->
            view<TextView>(R.id.txtUserName).text = listOfNotNull(user?.name, user?.surname).joinToString(" ")
            view<TextView>(R.id.txtCompanyName).text = user?.company?.name
            view<TextView>(R.id.txtEmail).text = user?.email
        }
        view<View>(R.id.txtCompanyName).setOnClickListener { vm.selectCompany() }
        vm.emailPresentLiveData.visible(owner, cardViewContacts)
    }
}
