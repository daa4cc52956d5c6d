/*
 * Shows one event card from the first entry of a widget's content list: a header image, place
 * name, event name and a readable date, plus a small source icon. The icon comes from the event
 * source's own drawable when it has one. Otherwise it falls back to the building logo, loaded by
 * URL. All views are looked up once in the constructor and refilled on each bind.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.id as ResourceIds

class EventWidgetViewHolder(
    item: View
) : WidgetViewHolder<WidgetContent>(item) {

    private val titleView: TextView = item.findViewById(ResourceIds.eventTitle)
    private val subtitleView: TextView = item.findViewById(ResourceIds.eventSubtitle)
    private val detailView: TextView = item.findViewById(ResourceIds.eventDetail)
    private val iconView: ImageView = item.findViewById(ResourceIds.eventSourceIcon)
    private val imageView: ImageView = item.findViewById(ResourceIds.eventImage)
    private val placeholderView: ImageView = item.findViewById(ResourceIds.imagePlaceholder)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // Requires a non-empty list whose first entry is an EventItem: first() throws on an empty
        // list and the cast throws for any other content type.
        val event = (data.first() as WidgetContent.EventItem).value
        // Uses the last image in the event's list, and a null URL when the event has no images,
        // with the event placeholder view as fallback.
        imageView.loadImage(
            imageUrl = event.images?.lastOrNull()?.url,
            placeholderProvider = ImagePlaceholderType.EVENT to placeholderView,
            proportionHeight = 1.7777778F
        )
        titleView.text = event.placeName
        subtitleView.text = event.name
        detailView.text = event.dateHumanized
        // The Elvis branch runs only when the source has no drawable resource id, because
        // setImageResource returns Unit.
        event.source.iconDrawableResId?.let { resId ->
            iconView.setImageResource(resId)
        } ?: iconView.loadImage(
            imageUrl = BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
            showProgressBar = true,
        )
    }
}
