/*
 * Binds the first dashboard content item as a building card with the building's name, address,
 * first gallery image (or a placeholder) and a logo URL taken from BuildingConfig. The image,
 * title and subtitle views form one shared-element list. Each bind resets their transition names
 * and then sets the card's click listener. A click hands the widget callbacks navigator extras
 * pairing each of those views with its current transition name.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.view.ClickableListAdapter
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter.WidgetCallbacks
import dashboard.Widget
import dashboard.WidgetContent
import org.jetbrains.anko.backgroundResource
import eu.dralania.swp.park125.R.dimen as Dimens
import eu.dralania.swp.park125.R.drawable as Icons
import eu.dralania.swp.park125.R.id as ResourceIds

internal class AboutBuildingViewHolder(
    private val item: View,
    private val onActionClickListener: WidgetCallbacks,
) : WidgetViewHolder<WidgetContent>(item) {

    private val cardView: MaterialCardView = item.findViewById(ResourceIds.cardview)
    private val titleView: TextView = item.findViewById(ResourceIds.titleView)
    private val subtitleView: TextView = item.findViewById(ResourceIds.subtitleView)
    private val imageView: ImageView = item.findViewById(ResourceIds.image_view)
    private val buildingLogoView: ImageView = item.findViewById(ResourceIds.building_logo_view)

    /**
     * Created on first use and reused by both bind and onCardClick, so the views whose names are
     * reset are the ones placed into the extras.
     */
    private val sharedElements by lazy { listOf(imageView, titleView, subtitleView) }

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        // An empty list gives a null building, so the texts become null and the placeholder image
        // is shown. A non-null first item of another WidgetContent type makes this cast throw
        // ClassCastException.
        val building = (data.firstOrNull() as WidgetContent.AboutBuildingItem?)?.value?.building

        titleView.text = building?.name
        subtitleView.text = building?.address
        // The placeholder drawable is used only when the building, its gallery, the first gallery
        // entry or its url is null.
        building?.gallery?.firstOrNull()?.url?.let { url ->
            imageView.loadImage(url, aspectRatio = 1.7777778f)
        } ?: imageView.setImageResource(Icons.building_image_placeholder)

        // The layout is requested again once the logo resource is ready, so the view is measured
        // with the loaded image.
        buildingLogoView.loadImage(
            BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT),
            onResourceReady = { buildingLogoView.requestLayout() },
        )

        if (!BuildingConfig.hasBorderlessLogo) {
            with(item.context) {
                // getDimension gives pixels as a Float. toInt truncates it, so 12.6 becomes 12 on
                // all four sides.
                val padding = resources.getDimension(Dimens.building_logo_padding).toInt()
                buildingLogoView.setPadding(padding, padding, padding, padding)
                buildingLogoView.backgroundResource = Icons.building_logo_background
            }
        }
        // Done on every bind, before any click reads the names in onCardClick.
        sharedElements.forEach { sharedElement ->
            ClickableListAdapter.resetTransitionName(sharedElement)
        }
        cardView.setOnClickListener(::onCardClick)
    }

    private fun onCardClick(view: View) {
        // The view argument is not used. Each shared view is added with its transition name, or
        // with an empty string when it has none.
        onActionClickListener.onExtrasClick(FragmentNavigator.Extras.Builder().apply {
            sharedElements.forEach { sharedElement ->
                addSharedElement(sharedElement, ViewCompat.getTransitionName(sharedElement) ?: "")
            }
        }.build())
    }
}
