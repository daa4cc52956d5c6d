/*
 * Binds the place detail screen's views to its view model's LiveData, each one watched for as long
 * as the given LifecycleOwner is active. The three fields are looked up once when the binding is
 * built. bind looks up the header and contact button views at the time it runs.
 */
package ee

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import databinding.ContentBinding
import eu.dralania.swp.park125.R

/** Hand-written binding of the place detail: name, categories, markdown text and the contact cards shown when the place has them. */
class FragmentRetailerDetailBinding(component: DataBindingComponent?, root: View) : ContentBinding(component, root) {
    val layoutContent: ViewGroup = view(R.id.layoutContent)
    val txtSubtitle: TextView = view(R.id.txtSubtitle)
    val txtAnnotation: TextView = view(R.id.txtAnnotation)

    override fun bind(viewModel: Any, owner: LifecycleOwner) {
        // The cast fails with ClassCastException if the screen passes any other view model.
        val vm = viewModel as RetailerDetailViewModel
        vm.placeDetail.into(owner) {
            view<TextView>(R.id.txtTitle).text = it?.name
            // The street and city values that are present are joined with a comma. For example,
            // street "Main 1" with no city gives "Main 1", and an address with neither gives "". A
            // null place or address leaves the text null.
            view<TextView>(R.id.txtHeaderSubtitle).text = it?.address?.let { a -> listOfNotNull(a.street, a.city).joinToString(", ") }
        }
        vm.placeCategories.text(owner, txtSubtitle)
        vm.placeDescription.text(owner, txtAnnotation)
        // Each contact button follows its own flag, so a place with only a phone shows only the
        // phone card.
        vm.urlAvailable.visible(owner, view(R.id.layoutBtnWebsite))
        vm.phoneAvailable.visible(owner, view(R.id.layoutBtnPhone))
        vm.emailAvailable.visible(owner, view(R.id.layoutBtnEmail))
        vm.facebookAvailable.visible(owner, view(R.id.layoutBtnFacebook))
    }
}
