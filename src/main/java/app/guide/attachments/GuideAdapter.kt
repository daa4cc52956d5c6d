/*
 * Shows a list of Guide items through FooterAdapter, where the last adapter position gets a
 * loading row instead of a guide. getItemViewType picks a layout id by position, and
 * onCreateViewHolder inflates that layout and wraps it in GuideViewHolder or LoadingHolder. The
 * guide holder fills in the cover image, name and subtitle. GuideDiffCallback lets list updates
 * match rows by id and rebind only when the data differs.
 */
package app.guide.attachments

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.component_about.domain.entity.Guide
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ViewIds

class GuideAdapter : FooterAdapter<Guide>(GuideDiffCallback) {

    override val sharedElementIds = listOf(
        ViewIds.guideTitle,
        ViewIds.guideSubtitle,
        ViewIds.guideImage,
    )

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ItemHolder<Guide> {
        // The layout resource id also serves as the view type, so each branch inflates the layout
        // it matched, and any other id throws.
        return when (viewType) {
            LayoutIds.guideItem -> GuideViewHolder(
                parent.inflateView(viewType)
            )

            LayoutIds.loadingItem -> LoadingHolder(parent.inflateView(viewType))

            else -> throw Throwable("unknown viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with itemCount 5, position 4 gets loadingItem and positions 0 to 3 get
        // guideItem; with itemCount 1 the only row is the loading row.
        return if (itemCount == position + 1) LayoutIds.loadingItem else LayoutIds.guideItem
    }

    class GuideViewHolder(view: View) : ItemHolder<Guide>(view) {
        private val titleView = itemView.findViewById<TextView>(ViewIds.guideTitle)
        private val subtitleView = itemView.findViewById<TextView>(ViewIds.guideSubtitle)
        private val imageView = itemView.findViewById<ImageView>(ViewIds.guideImage)
        private val placeholderView = itemView.findViewById<ImageView>(ViewIds.guideImagePlaceholder)

        override fun bind(data: Guide) {
            // Loads the cover at a 16:9 ratio with the GUIDE placeholder view; a missing
            // coverImage passes a null url.
            imageView.load(
                data.coverImage?.url,
                aspectRatio = 16f / 9f,
                placeholder = ImagePlaceholderType.GUIDE to placeholderView,
            )
            titleView.text = data.name
            subtitleView.text = data.subtitle
        }
    }

    object GuideDiffCallback : DiffUtil.ItemCallback<Guide>() {
        override fun areItemsTheSame(
            oldItem: Guide, newItem: Guide
        ): Boolean {
            // Identity is the id alone, so an edited guide with the same id stays the same row and
            // is then checked by areContentsTheSame.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: Guide, newItem: Guide
        ): Boolean {
            // Relies on Guide's equals, so any difference it detects triggers a rebind of that
            // row.
            return oldItem == newItem
        }
    }
}
