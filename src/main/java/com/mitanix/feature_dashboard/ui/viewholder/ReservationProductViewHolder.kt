/*
 * Binds one reservation entry. It reads the first data element as a ReservationProductItem and
 * loads its first image at a fixed ratio, with a placeholder view. It fills the location, name,
 * status and count texts, and the asset type decides whether the quantity or the description
 * shows.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.feature_dashboard.R
import ui.extensions.setVisibleOrGone
import ui.extensions.setVisibleOrInvisible
import dashboard.Widget
import dashboard.WidgetContent

/**
 * ViewHolder for the item of the Reservations Widget
 */
class ReservationProductViewHolder(
    item: View,
) : WidgetViewHolder<WidgetContent>(item) {
    private val titleView: TextView = item.findViewById(R.id.reservation_title)
    private val subtitleView: TextView = item.findViewById(R.id.reservation_subtitle)
    private val descriptionView: TextView = item.findViewById(R.id.reservation_description)
    private val productImageView: ImageView = item.findViewById(R.id.reservation_image)
    private val placeholderImageView: ImageView = item.findViewById(R.id.reservation_placeholder_image)
    private val quantityView: TextView = item.findViewById(R.id.reservation_quantity)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: HeaderClickListener,
    ) {
        // This is a precondition: an empty list throws, and so does a first element of another
        // WidgetContent type.
        val reservationItem = (data.first() as WidgetContent.ReservationProductItem).value

        // The URL is null when images is null or empty, leaving the loading to the placeholder
        // pairing.
        productImageView.load(
            imageUrl = reservationItem.images?.firstOrNull()?.url,
            imageRatio = 1.7777778f,
            placeholder = ImagePlaceholderType.OTHER to placeholderImageView,
        )

        titleView.text = reservationItem.location
        subtitleView.text = reservationItem.name
        // weekStatus is preferred, and status is used only when weekStatus is null.
        descriptionView.text = reservationItem.weekStatus ?: reservationItem.status
        // A null count is formatted as "0".
        quantityView.text =
            quantityView.context.getString(
                R.string.reservation_quantity_format,
                (reservationItem.count ?: 0).toString(),
            )
        // For ASSET the quantity shows and the description turns invisible, keeping its space; for
        // other types the quantity is gone and the description shows.
        setVisibleOrGone(quantityView, reservationItem.type == ReservationAssetType.ASSET)
        setVisibleOrInvisible(descriptionView, reservationItem.type != ReservationAssetType.ASSET)
    }
}
