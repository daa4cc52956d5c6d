/*
 * Binds a single canteen entry into a dashboard card. The first content item is cast to a canteen
 * item. Its first image, if there is one, goes to the image view, with the logo view handed over
 * as the placeholder target. Its name goes to the title.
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

internal class CanteenWidgetViewHolder(item: View) : WidgetViewHolder<WidgetContent>(item) {
    private val titleView = item.findViewById<TextView>(ResourceIds.itemName)
    private val imageView = item.findViewById<ImageView>(ResourceIds.itemImage)
    private val logoView = item.findViewById<ImageView>(ResourceIds.itemPlaceholderImage)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        // The list must be non-empty and have a CanteenItem first; an empty list makes first()
        // throw, and any other subtype fails the cast.
        val item = (data.first() as WidgetContent.CanteenItem).value
        val image = item.images?.firstOrNull()?.url

        imageView.loadImage(
            image,
            cornerRadius = 2.0f,
            imageAspectRatio = 3.5555556f,
            placeholder = ImagePlaceholderType.OTHER to logoView,
        )
        titleView.text = item.name
    }
}
