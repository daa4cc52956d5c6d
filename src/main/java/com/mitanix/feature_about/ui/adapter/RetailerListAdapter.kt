/*
 * Shows places as retailer cards in a RecyclerView, with a loading row as the final item. Layout
 * resource ids serve as view types: getItemViewType picks one per position, and onCreateViewHolder
 * inflates that same id to build the matching holder. RetailerDiffCallback tells the base adapter
 * how to compare lists, and three of the card's view ids are exposed through sharedElementIds.
 */
package com.mitanix.feature_about.ui.adapter

import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ViewIds
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.component_about.domain.entity.Place
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import ui.extensions.setInvisible
import ui.extensions.setVisible

class RetailerListAdapter : FooterAdapter<Place>(
    RetailerDiffCallback
) {

    private var viewIds = listOf(
        ViewIds.txt_retailer_categories,
        ViewIds.txt_retailer_name,
        ViewIds.img_retailer_image
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<Place> {
        // Any view type other than these two layouts throws, so getItemViewType must only return
        // these ids.
        return when (viewType) {
            LayoutIds.item_retailer -> {
                val inflatedView = parent.inflateView(viewType)
                RetailerViewHolder(inflatedView)
            }
            LayoutIds.item_loading -> {
                val inflatedView = parent.inflateView(viewType)
                LoadingHolder(inflatedView)
            }
            else -> throw Throwable("unknown viewType")
        }
    }

    object RetailerDiffCallback : DiffUtil.ItemCallback<Place>() {

        /**
         * Places with the same id count as the same item; the adapter then rebinds it only when
         * areContentsTheSame finds the two Place values unequal.
         */
        override fun areItemsTheSame(oldItem: Place, newItem: Place): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Place, newItem: Place): Boolean {
            return oldItem == newItem
        }
    }

    class RetailerViewHolder(itemView: View) : ItemHolder<Place>(itemView) {

        private val titleView: TextView = itemView.findViewById(ViewIds.txt_retailer_categories)
        private val subtitleView: TextView = itemView.findViewById(ViewIds.txt_retailer_name)
        private val imageView: ImageView = itemView.findViewById(ViewIds.img_retailer_image)
        private val iconView: ImageView = itemView.findViewById(ViewIds.img_retailer_icon)

        /**
         * A URL on the first image wins: it is loaded with fixed width and height ratios and the
         * icon is hidden. Otherwise the icon's resource is shown, or the icon is cleared when it
         * has none, so a recycled holder never keeps a previous place's icon.
         */
        override fun bind(data: Place) {
            data.images?.firstOrNull()?.url?.let {
                imageView.load(it, widthRatio = 2.0f, heightRatio = 3.5555556f)
                iconView.setInvisible()
                imageView.setVisible()
            } ?: run {
                data.icon.iconResId?.let { iconView.setImageResource(it) } ?: iconView.setImageDrawable(null)
                iconView.setVisible()
                imageView.setInvisible()
            }
            titleView.text = data.categories.joinToString { it.name }
            subtitleView.text = data.name
        }

    }

    override val sharedElementIds: List<Int> get() = viewIds

    /**
     * The last position always gets the loading layout: with itemCount 5, position 4 matches 4 + 1
     * and shows the loading row, while positions 0 to 3 show retailers.
     */
    override fun getItemViewType(position: Int) = when (itemCount) {
        position + 1 -> LayoutIds.item_loading
        else -> LayoutIds.item_retailer
    }
}
