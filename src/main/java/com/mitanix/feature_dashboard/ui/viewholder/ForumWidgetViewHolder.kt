/*
 * Shows the first forum item of a dashboard widget: a placeholder picked from the item type, the
 * first image of the linked forum entry, a localized type name as title, the entry title and a
 * time text built by the item. The linked entry may be null, which gives a null image URL and an
 * empty subtitle while the time text stays visible.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.id as ResourceIds
import ui.extensions.setVisibleOrInvisible

internal class ForumWidgetViewHolder(item: View) : WidgetViewHolder<WidgetContent.ForumItem>(item) {
    private val titleView = item.findViewById<TextView>(ResourceIds.itemTitle)
    private val subtitleView = item.findViewById<TextView>(ResourceIds.itemName)
    private val timeView = item.findViewById<TextView>(ResourceIds.itemDetails)
    private val imageView = item.findViewById<ImageView>(ResourceIds.itemImage)
    private val logoView = item.findViewById<ImageView>(ResourceIds.itemPlaceholderImage)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent.ForumItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        val item = data.first().value
        val forumItem = item.forumItem
        val image = forumItem?.images?.firstOrNull()?.image?.url

        // Item types without a dedicated placeholder, and a null type, fall back to OTHER.
        val logo = when (item.itemType) {
            ForumItemType.MARKET -> ImagePlaceholderType.MARKET
            ForumItemType.SPECIAL_OFFER -> ImagePlaceholderType.SPECIAL_OFFER
            ForumItemType.POST -> ImagePlaceholderType.FORUM
            ForumItemType.NEWS -> ImagePlaceholderType.NEWS
            else -> ImagePlaceholderType.OTHER
        }

        imageView.loadImage(
            image,
            imageAspectRatio = 1.7777778f,
            placeholder = logo to logoView,
        )
        // A null item type leaves the title empty instead of failing.
        titleView.text = item.itemType?.let { itemView.context.getString(it.typeNameResId) }
        subtitleView.text = forumItem?.title
        timeView.text = item.buildText(itemView.context)
        // The time text is shown unless the entry reports isEnded = true; a null entry or a null
        // flag counts as not ended, so true is passed.
        timeView.setVisibleOrInvisible(forumItem?.isEnded?.not() ?: true)
    }
}
