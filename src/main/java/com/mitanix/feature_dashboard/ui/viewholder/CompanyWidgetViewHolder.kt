/*
 * Shows the first content item as a company card: its logo with a placeholder view, then its name,
 * description and URL text.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.id as ResourceIds

internal class CompanyWidgetViewHolder(item: View) : WidgetViewHolder<WidgetContent>(item) {

    /**
     * The name goes into the layout's subtitleView and the description into its titleView.
     */
    private val nameView: TextView = item.findViewById(ResourceIds.subtitleView)
    private val subtitleView: TextView = item.findViewById(ResourceIds.titleView)
    private val detailView: TextView = item.findViewById(ResourceIds.detailView)
    private val logoView: ImageView = item.findViewById(ResourceIds.image_view)
    private val placeholderView: ImageView = item.findViewById(ResourceIds.placeholder_view)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        // first() throws on an empty list, and the cast throws if the item is not a CompanyItem.
        val company = (data.first() as WidgetContent.CompanyItem).value
        // The image url may be null. The placeholder type and view are passed together as a Pair,
        // and nothing is done when the resource is ready.
        logoView.loadImage(
            company.image?.url,
            sizeMultiplier = 2f,
            aspectRatio = 3.5555556f,
            placeholderType = ImagePlaceholderType.OTHER to placeholderView,
            onResourceReady = {},
        )
        nameView.text = company.name
        subtitleView.text = company.description
        detailView.text = company.url
    }
}
