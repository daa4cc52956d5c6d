/*
 * Binds the amenities map's place panel. Seven views are looked up at construction. bind then
 * hands each AmenitiesMapViewModel value, together with the lifecycle owner, to text or visible
 * along with the view it targets: the name and address texts and the action icons.
 */
package binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel
import databinding.ContentBinding
import eu.dralania.swp.park125.R

/** Hand-written binding of the amenities map: the selected place's panel (names, address, action icons shown when available). */
class AmenitiesMapBinding(component: DataBindingComponent?, root: View) : ContentBinding(component, root) {
    val imageViewActionShowContacts: ImageView = view(R.id.imageViewActionShowContacts)
    val imgCall: ImageView = view(R.id.imgCall)
    val imgWeb: ImageView = view(R.id.imgWeb)
    val imgMap: ImageView = view(R.id.imgMap)
    val imgEmail: ImageView = view(R.id.imgEmail)
    val imgFacebook: ImageView = view(R.id.imgFacebook)
    val layoutPlaceDetail: View = view(R.id.layoutPlaceDetail)

    override fun bind(viewModel: Any, owner: LifecycleOwner) {
        // Any other view model type throws ClassCastException.
        val vm = viewModel as AmenitiesMapViewModel
        vm.buildingName.text(owner, view<TextView>(R.id.txtPlaceName))
        vm.address.text(owner, view<TextView>(R.id.txtPlaceAddress))
        // imgMap and imageViewActionShowContacts get no value here.
        vm.phoneAvailable.visible(owner, imgCall)
        vm.websiteAvailable.visible(owner, imgWeb)
        vm.emailAvailable.visible(owner, imgEmail)
        vm.facebookAvailable.visible(owner, imgFacebook)
        // The action row follows filterVisible; it is looked up here by id rather than held in a
        // field, as are the two texts.
        vm.filterVisible.visible(owner, view(R.id.layoutPlaceActions))
    }
}
