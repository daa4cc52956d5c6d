/*
 * Binds the widget for a user who is not signed in. It shows a three-image gallery built from
 * local drawables and a sign-in button, and routes both to the adapter's callbacks.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.google.android.material.button.MaterialButton
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import dashboard.Widget
import dashboard.WidgetContent
import ui.extensions.getResourceUri

class NotSignedUserViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.WidgetCallbacks
) : WidgetViewHolder<WidgetContent>(item) {

    private val imageGallery = item.findViewById<ImageGalleryView>(R.id.imageGallery)
    private val signInButton = item.findViewById<MaterialButton>(R.id.signInButton)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: HeaderClickListener
    ) {
        val context = itemView.context
        // Each drawable resource is turned into a URI that fills the url field of an Image.
        val firstImageUrl = context.getResourceUri(R.drawable.not_signed_gallery_first)
        val secondImageUrl = context.getResourceUri(R.drawable.not_signed_gallery_second)
        // The third picture depends on the build flag. It uses the alternative drawable when
        // isAlternativeBuilding is true and the regular one otherwise.
        val thirdImageUrl = context.getResourceUri(if (BuildingConfig.isAlternativeBuilding) { R.drawable.not_signed_gallery_third_alternative } else { R.drawable.not_signed_gallery_third })

        imageGallery.images = listOf(
            Image(url = firstImageUrl),
            Image(url = secondImageUrl),
            Image(url = thirdImageUrl)
        )
        // The callback gets the tapped image together with the gallery's full image list, which is
        // read at click time.
        imageGallery.onImageClickListener = { image, _ ->
            onActionClickListener.onImageSelected(image, imageGallery.images)
        }

        // The listener is set again on every bind and replaces the previous one.
        signInButton.setOnClickListener(::onSignInClick)
    }

    private fun onSignInClick(view: View) {
        onActionClickListener.onSignInClicked()
    }
}
