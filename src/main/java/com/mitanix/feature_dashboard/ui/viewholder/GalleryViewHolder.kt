/*
 * Binds the gallery widget: the picture always comes from the building's gallery image URL, while
 * the first content item only supplies the file list a tap hands to `onImageSelected`.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter

import dashboard.Widget
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.WidgetContent

import org.jetbrains.anko.sdk27.coroutines.onClick

import eu.dralania.swp.park125.R.id as ResourceIds

class GalleryViewHolder(
    item: View,
    private val actionClickListener: WidgetAdapter.WidgetCallbacks
) : WidgetViewHolder<WidgetContent>(item) {

    private val imageView: ImageView = item.findViewById(ResourceIds.galleryImage)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        val galleryItems = (data.firstOrNull() as WidgetContent.GalleryItem?)?.value
        // Entries without a file are dropped. With empty data, `items` is null and taps do
        // nothing.
        val items = galleryItems?.mapNotNull { it.file }
        imageView.loadImage(
            BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.GALLERY)
        )
        imageView.onClick {
            // The first file is opened together with the whole list, so an empty file list also
            // ignores the tap.
            items?.firstOrNull()?.let {
                actionClickListener.onImageSelected(it, items)
            }
        }
    }
}
