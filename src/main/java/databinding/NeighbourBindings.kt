/*
 * Fills the neighbour detail layout from a NeighbourDetailViewModel by observing its LiveData with
 * the given lifecycle owner. The model's values set the texts and show or hide one contact card
 * per flag.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel
import eu.dralania.swp.park125.R.id as Ids

/** Neighbour detail (fragmentNeighbourDetail): name, website, description and the contact cards shown as available. */
class NeighbourDetailBinding(component: DataBindingComponent?, root: View) : ForumAreaBinding(component, root) {
    val txtSubtitle: TextView = view(Ids.txtSubtitle)
    val txtAnnotation: TextView = view(Ids.txtAnnotation)

    override fun bind(viewModel: Any, owner: LifecycleOwner) {
        // A model of any other type makes this cast throw ClassCastException.
        val vm = viewModel as NeighbourDetailViewModel
        vm.companyDetail.observe(owner) {
            // A null company detail clears both the title and the subtitle.
            view<TextView>(Ids.txtTitle).text = it?.name
            txtSubtitle.text = it?.url
        }
        vm.description.observe(owner) { txtAnnotation.text = it }
        // Each card id is paired with its own flag. true shows the card, and false removes it from
        // the layout with GONE.
        mapOf(Ids.cardWeb to vm.hasUrl, Ids.cardCall to vm.hasPhone, Ids.cardEmail to vm.hasEmail,
            Ids.cardFacebook to vm.hasFacebook, Ids.cardLinkedin to vm.hasLinkedin).forEach { (id, flag) ->
            flag.observe(owner) { view<View>(id).visibility = if (it) View.VISIBLE else View.GONE }
        }
    }
}
