/*
 * Exposes the My profile screen's photo frames, card, user image and its default icon, the
 * change-photo label and the pager as typed properties. Each property is filled once through view
 * with its id, while the constructor runs the initializers in declaration order.
 */
package databinding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingComponent
import androidx.viewpager.widget.ViewPager
import eu.dralania.swp.park125.R

/** Hand-written binding of My profile: photo frame and its placeholder, change-photo label and the pages. */
class MyProfileBinding(component: DataBindingComponent?, root: View) : ContentBinding(component, root) {
    val roundedCornerFrameLayout: ViewGroup = view(R.id.roundedCornerFrameLayout)
    val dialogFrameLayout: ViewGroup = view(R.id.dialogFrameLayout)
    val cardView: CardView = view(R.id.cardView)
    val imgUser: ImageView = view(R.id.imgUser)
    val txtTakePicture: TextView = view(R.id.txtTakePicture)
    val viewPager: ViewPager = view(R.id.viewPager)
    val defaultUserIcon: ImageView = view(R.id.defaultUserIcon)
}
