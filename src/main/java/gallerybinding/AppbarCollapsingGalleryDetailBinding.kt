package gallerybinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import databinding.ForumAreaBinding
import eu.dralania.swp.park125.R.id as Ids

/** The collapsing app bar with the gallery that detail screens include (appbarCollapsingGalleryDetail): shows the item's type. */
class AppbarCollapsingGalleryDetailBinding(component: DataBindingComponent?, root: View) : ForumAreaBinding(component, root) {
    private val typeText: TextView = view(Ids.txtDetailType)

    fun setType(type: String?) {
        typeText.text = type
    }
}
