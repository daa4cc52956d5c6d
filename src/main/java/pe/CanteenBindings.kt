package pe

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import com.mitanix.component_canteen.ui.view.LunchMenuLayout
import com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel
import databinding.ContentBinding
import eu.dralania.swp.park125.R

/** Hand-written binding of the canteen list: the base list fragment finds its views itself. */
class CanteenListBinding(component: DataBindingComponent?, root: View) : ContentBinding(component, root)

/** Hand-written binding of the canteen detail: name, location, markdown note and the contact cards' visibility. */
class CanteenDetailBinding(component: DataBindingComponent?, root: View) : ContentBinding(component, root) {
    val txtLocationName: TextView = view(R.id.txtLocationName)
    val lunchMenuView: LunchMenuLayout = view(R.id.lunchMenuView)
    val canteenDetailOpeningLayout: ViewGroup = view(R.id.canteenDetailOpeningLayout)
    val mainLayoutBusinessHours: View = view(R.id.mainLayoutBusinessHours)

    override fun bind(viewModel: Any, owner: LifecycleOwner) {
        val vm = viewModel as CanteenDetailViewModel
        vm.canteenDetail.into(owner) {
            view<TextView>(R.id.canteenDetailName).text = it?.name
            txtLocationName.text = it?.location
        }
        vm.markdownDescription.text(owner, view(R.id.canteenDetailText))
        vm.hasNote.visible(owner, view(R.id.canteenDetailPhone))
        vm.hasNotes.visible(owner, view(R.id.canteenDetailWebsite))
    }
}
