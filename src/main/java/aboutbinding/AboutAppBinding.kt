/*
 * Gives the About screen typed references to seven of its views, each looked up by id from the
 * root through view() when the binding is constructed; it binds no data itself, so the fragment
 * reads these fields and fills the views.
 */
package aboutbinding

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import databinding.ContentBinding
import eu.dralania.swp.park125.R

/** Hand-written binding of the About screen: the views the fragment sets up itself. */
class AboutAppBinding(component: DataBindingComponent?, root: View) : ContentBinding(component, root) {
    val layoutContent: ViewGroup = view(R.id.layoutContent)
    val txtVersion: TextView = view(R.id.txtVersion)
    val imgAppLogo: ImageView = view(R.id.imgAppLogo)
    val btnSendFeedback: Button = view(R.id.btnSendFeedback)
    val imgDeveloperLogo: ImageView = view(R.id.imgDeveloperLogo)
    val imgDeveloperLogoPlaceholder: ImageView = view(R.id.imgDeveloperLogoPlaceholder)
    val txtDeveloper: TextView = view(R.id.txtDeveloper)
}
