/*
 * Binds a forum item's detail screen to its view model. The view fields are looked up once, when
 * the binding is built. bind, which the base class runs once both a view model and a lifecycle
 * owner are present, attaches LiveData observers tied to that owner. Text views follow the item,
 * its content and the redeem code, while the contact cards and owner buttons are shown or set to
 * GONE by boolean LiveData flags.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel
import eu.dralania.swp.park125.R.id as Ids

/** Forum item detail (forum_detail): title, text, offer code, contact cards and owner actions shown as the item allows. */
class ForumDetailBinding(component: DataBindingComponent?, root: View) : ForumAreaBinding(component, root) {
    val appBar: AppBarLayout = view(Ids.appbar)
    val scrollView: NestedScrollView = view(Ids.scrollView)
    val imageGallery: ImageGalleryView = view(Ids.imageGallery)
    val txtTitle: TextView = view(Ids.txtTitle)
    val txtType: TextView = view(Ids.txtType)
    val txtSubtitle: TextView = view(Ids.txtSubtitle)
    val txtSpecialMessage: TextView = view(Ids.txtSpecialMessage)
    val progressBarUploadingImage: ProgressBar = view(Ids.progressBarUploadingImage)
    val btnRedeem: View = view(Ids.btnRedeem)
    val btnMarketEnded: View = view(Ids.btnMarketEnded)
    val btnEditForumPost: View = view(Ids.btnEditForumPost)
    val btnDeleteForumPost: View = view(Ids.btnDeleteForumPost)
    val groupCommentsLoadMore: View = view(Ids.groupCommentsLoadMore)
    val txtCommentsLoadMore: TextView = view(Ids.txtCommentsLoadMore)
    val progressBarComments: ProgressBar = view(Ids.progressBarComments)
    val recyclerComments: RecyclerView = view(Ids.recyclerComments)
    val layoutCreateMessage: View = view(Ids.layoutCreateMessage)
    val inputLayoutMessage: TextInputLayout = view(Ids.inputLayoutMessage)
    val inputMessage: TextInputEditText = view(Ids.inputMessage)
    val cardSendMessage: MaterialCardView = view(Ids.cardSendMessage)

    override fun bind(viewModel: Any, owner: LifecycleOwner) {
        val vm = viewModel as ForumDetailViewModel
        vm.forumItemLiveData.observe(owner) {
            txtTitle.text = it?.title
            // A null item, or an empty or missing facebook value, hides the Facebook card. This
            // card, like the content text view below, is looked up by id on each emission.
            view<View>(Ids.cardFacebook).visibility = if (it?.facebook.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        vm.itemContent.observe(owner) { view<TextView>(Ids.txtContent).text = it }
        // A null code clears the text and hides the message; any non-null code, even an empty one,
        // shows it.
        vm.redeemCode.observe(owner) { txtSpecialMessage.text = it; shown(txtSpecialMessage, it != null) }
        // Each view is paired with the flag that shows it. Edit and delete are both driven by
        // hasNoComments, so they appear and disappear together.
        mapOf<View, LiveData<out Boolean?>>(view<View>(Ids.cardUrl) to vm.hasUrl, view<View>(Ids.cardPhone) to vm.hasContact,
            view<View>(Ids.cardEmail) to vm.hasLink, btnRedeem to vm.isRedeemable, btnMarketEnded to vm.canEndMarket,
            btnEditForumPost to vm.hasNoComments, btnDeleteForumPost to vm.hasNoComments).forEach { (v, flag) ->
            flag.observe(owner) { shown(v, it == true) }
        }
    }

    /**
     * Only true gives VISIBLE; the other case gives GONE, so the hidden view also gives up its
     * space in the layout.
     */
    private fun shown(v: View, visible: Boolean) { v.visibility = if (visible) View.VISIBLE else View.GONE }
}
