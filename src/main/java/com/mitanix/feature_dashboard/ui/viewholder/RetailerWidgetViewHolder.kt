/*
 * Binds a single retailer card from the first content item. It shows the retailer's first image
 * when one exists and its icon otherwise, then fills in the category list and the name.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.R
import dashboard.Widget
import dashboard.WidgetContent
import ui.extensions.setInvisible
import ui.extensions.setVisible

class RetailerWidgetViewHolder(
    item: View
) : WidgetViewHolder<WidgetContent>(item) {

    private val categoriesView = item.findViewById<TextView>(R.id.retailerCategories)
    private val nameView = item.findViewById<TextView>(R.id.retailerName)
    private val imageView = item.findViewById<ImageView>(R.id.retailerImage)
    private val placeholderView = item.findViewById<ImageView>(R.id.retailerImagePlaceholder)
    private val iconView = item.findViewById<ImageView>(R.id.retailerIcon)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: HeaderClickListener
    ) {
        // The list must be non-empty and its first item must be a PlaceItem, or this line throws.
        // Any further items are ignored.
        val place = (data.first() as WidgetContent.PlaceItem).value
        val image = place.images?.firstOrNull()?.url
        // An image is used only when the place has at least one image and the first one has a
        // non-null url.
        if (image != null) {
            imageView.loadImage(
                url = image,
                width = 2f,
                height = 3.5555555f,
                placeholder = ImagePlaceholderType.OTHER to placeholderView
            )
            // Exactly one of the icon and the image is shown at a time.
            setInvisible(iconView)
            setVisible(imageView)
        } else {
            // With no icon resource, the icon view is cleared and is still made
            // visible.
            place.icon.iconResId?.let { iconView.setImageResource(it) } ?: iconView.setImageDrawable(null)
            setVisible(iconView)
            setInvisible(imageView)
        }
        // Category names are joined with Kotlin's default ", " separator, so Food and Cafe give
        // "Food, Cafe". An empty category list gives empty text.
        categoriesView.text = place.categories.joinToString { category -> category.name }
        nameView.text = place.name
    }

}
