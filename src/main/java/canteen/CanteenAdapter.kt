/*
 * Binds a list of Canteen entries into RecyclerView rows and uses a loading row for the final
 * position. getItemViewType picks a layout for each position, and onCreateViewHolder turns that
 * layout id into a holder. CanteenViewHolder.bind then fills the row's text, image and status
 * badge. CanteenDiffCallback lets the FooterAdapter base compare old and new lists, first by id
 * and then by equality.
 */
package canteen

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import eu.dralania.swp.park125.R
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.component_canteen.domain.entity.Canteen
import ui.extensions.setVisibleOrGone

class CanteenAdapter : FooterAdapter<Canteen>(
    CanteenDiffCallback
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<Canteen> {
        // The layout resource id doubles as the view type, so each case inflates the layout it
        // names. Any other value throws, although getItemViewType only returns these two.
        return when (viewType) {
            R.layout.item_canteen -> {
                CanteenViewHolder(parent.inflateView(viewType))
            }
            R.layout.item_loading -> {
                LoadingHolder(parent.inflateView(viewType))
            }
            else -> throw Throwable("unknown viewType")
        }
    }

    inner class CanteenViewHolder(view: View) :
        ItemHolder<Canteen>(view) {

        private val titleView = view.findViewById<TextView>(R.id.canteen_type)
        private val subtitleView = view.findViewById<TextView>(R.id.canteen_name)
        private val detailView = view.findViewById<TextView>(R.id.canteen_location)
        private val statusView = view.findViewById<TextView>(R.id.canteen_status)
        private val imageView = view.findViewById<ImageView>(R.id.canteen_image)

        override fun bind(data: Canteen) {
            titleView.text = data.type
            subtitleView.text = data.name
            detailView.text = data.location
            imageView.loadImage(
                data.images?.firstOrNull()?.url,
                ratio = 1.7777778f
            )
            // The order of the cases sets priority. A non-blank linkOrders shows the order text in
            // the highlight colour even when a phone is also present. A phone alone shows the
            // phone text. With neither, the status view is hidden.
            val (statusTextResId, statusColorResId, visible) = when {
                data.linkOrders.isNullOrBlank().not() -> {
                    Triple(
                        R.string.canteen_status_order,
                        R.color.canteen_status_highlight,
                        true
                    )
                }
                data.phone.isNullOrBlank().not() -> {
                    Triple(
                        R.string.canteen_status_phone,
                        R.color.canteen_status_default,
                        true
                    )
                }
                else -> Triple(
                    null,
                    R.color.canteen_status_default,
                    false
                )
            }
            // Text is set only when a resource was chosen; in the hidden case the previous text
            // stays in the view but is not shown.
            statusTextResId?.let { statusView.setText(it) }
            // The colour is set on every bind, so a recycled holder does not keep the highlight
            // colour of an earlier row.
            statusView.setTextColor(ContextCompat.getColor(statusView.context, statusColorResId))
            statusView.setVisibleOrGone(visible)
        }
    }

    /**
     * Only the last position gets the loading layout: with itemCount 5, position 4 maps to
     * item_loading and positions 0 to 3 map to item_canteen.
     */
    override fun getItemViewType(position: Int) = when {
        itemCount == position + 1 -> R.layout.item_loading
        else -> R.layout.item_canteen
    }

    /**
     * Ids of the name, location, image and type views, exposed through sharedElementIds; the
     * status view is not among them.
     */
    private val canteenIds = listOf(
        R.id.canteen_name,
        R.id.canteen_location,
        R.id.canteen_image,
        R.id.canteen_type
    )

    override val sharedElementIds: List<Int>
        get() = canteenIds

    object CanteenDiffCallback :
        DiffUtil.ItemCallback<Canteen>() {
        override fun areItemsTheSame(
            oldItem: Canteen,
            newItem: Canteen
        ): Boolean = oldItem.id == newItem.id

        /**
         * Compares with Canteen's equals; when it returns false for the same id, the row is
         * rebound.
         */
        override fun areContentsTheSame(
            oldItem: Canteen,
            newItem: Canteen
        ): Boolean =
            oldItem == newItem
    }
}
