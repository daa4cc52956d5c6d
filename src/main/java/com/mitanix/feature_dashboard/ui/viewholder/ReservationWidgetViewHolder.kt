/*
 * Binds the first reservation of a dashboard widget. The reserved product supplies the image,
 * location and name, while the reservation frames supply a formatted date interval for the details
 * view. A null product leaves the title and subtitle empty and passes a null image URL, with the
 * logo view given as the placeholder target.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.component_reservation.domain.entity.ReservationFrame.Companion.getDateIntervalFormatted
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.id as ResourceIds

internal class ReservationWidgetViewHolder(item: View) : WidgetViewHolder<WidgetContent>(item) {
    private val titleView = item.findViewById<TextView>(ResourceIds.itemTitle)
    private val subtitleView = item.findViewById<TextView>(ResourceIds.itemName)
    private val priceView = item.findViewById<TextView>(ResourceIds.itemDetails)
    private val imageView = item.findViewById<ImageView>(ResourceIds.itemImage)
    private val logoView = item.findViewById<ImageView>(ResourceIds.itemPlaceholderImage)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        // Expects a non-empty list led by a ReservationItem; an empty list or any other subtype
        // throws here.
        val item = (data.first() as WidgetContent.ReservationItem).value
        val product = item.reservationsProduct
        val image = product?.images?.firstOrNull()?.url

        imageView.loadImage(
            image,
            imageAspectRatio = 1.7777778f,
            placeholder = ImagePlaceholderType.OTHER to logoView,
        )
        titleView.text = product?.location
        subtitleView.text = product?.name
        // The text comes from the ReservationFrame companion extension, applied to the whole
        // collection of frames.
        priceView.text = item.reservationsFrames.getDateIntervalFormatted()
    }
}
