/*
 * Shows the signed-in user's card (photo, name and company name) from the last ProfileItem in a
 * widget's content list. A tap on the card container reports a profile click to the adapter's
 * callbacks. The photo is passed as a shared element, so the next screen can animate it. Views are
 * looked up once in the constructor and reused by every bind.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import dashboard.Widget
import dashboard.WidgetContent
import androidx.navigation.fragment.FragmentNavigator
import eu.dralania.swp.park125.R.id as ResourceIds

class UserWidgetViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.WidgetCallbacks
) : WidgetViewHolder<WidgetContent>(item) {

    private val userContainer: LinearLayout = item.findViewById(ResourceIds.userContainer)
    private val photoView: ImageView = item.findViewById(ResourceIds.userPhoto)
    private val placeholderView: ImageView = item.findViewById(ResourceIds.imagePlaceholder)
    private val progressBar: ProgressBar = item.findViewById(ResourceIds.progressBar)
    private val nameView: TextView = item.findViewById(ResourceIds.userName)
    private val companyView: TextView = item.findViewById(ResourceIds.userCompany)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // Takes the last entry rather than the first. An empty list gives a null user, so both
        // texts are cleared and loadImage gets a null URL; a last entry of another content type
        // makes the cast throw.
        val user = (data.lastOrNull() as WidgetContent.ProfileItem?)?.value
        // The listener is set again on every bind, replacing the one from the previous item this
        // holder showed.
        userContainer.setOnClickListener(::onUserClick)
        nameView.text = user?.name
        companyView.text = user?.company?.name
        // Equal width and height proportions of 4 give a square photo, resized to fit, with the
        // photo placeholder and a progress bar while loading.
        photoView.loadImage(
            imageUrl = user?.image?.url,
            cropMode = ImageCropModes.RESIZE,
            proportionWidth = 4F,
            proportionHeight = 4F,
            placeholderProvider = ImagePlaceholderType.PHOTO to placeholderView,
            showProgressBar = true
        )
    }

    private fun onUserClick(view: View) {
        onActionClickListener.onProfileClick(
            FragmentNavigator.Extras.Builder().apply {
                // Falls back to an empty transition name when the photo view has none set, because
                // addSharedElement needs a non-null name.
                addSharedElement(photoView, ViewCompat.getTransitionName(photoView) ?: "")
            }.build()
        )
    }
}
