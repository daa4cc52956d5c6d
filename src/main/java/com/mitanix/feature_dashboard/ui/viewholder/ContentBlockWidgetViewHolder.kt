/*
 * Shows a single content block as a card with an image taken from the first photo, a title, a
 * category and a perex. Only the first entry in data is used. Tapping either the title or the
 * whole card reports the CONTENT_BLOCK type and the block's id through the header listener, so the
 * caller decides what to open.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.id as ResourceIds

class ContentBlockWidgetViewHolder(
    item: View
) : WidgetViewHolder<WidgetContent>(item) {

    private val titleView: TextView = itemView.findViewById(ResourceIds.title)
    private val cardView: MaterialCardView = itemView.findViewById(ResourceIds.card)
    private val subtitleView: TextView = itemView.findViewById(ResourceIds.subtitle)
    private val descriptionView: TextView = itemView.findViewById(ResourceIds.description)
    private val imageView: ImageView = itemView.findViewById(ResourceIds.image)
    private val placeholderImageView: ImageView = itemView.findViewById(ResourceIds.imagePlaceholder)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: HeaderClickListener) {
        // data must be non-empty and start with a ContentBlockItem; first() throws on an empty
        // list and the cast throws for any other subtype.
        val item = (data.first() as WidgetContent.ContentBlockItem).value

        // A block whose photos list is null or empty yields a null URL, so loadImage is left with
        // the OTHER placeholder.
        imageView.loadImage(
            url = item.photos?.firstOrNull()?.url,
            height = 16f/9f,
            placeholder = ImagePlaceholderType.OTHER to placeholderImageView
        )
        // Listeners are set again on every bind, so the lambdas capture this binding's data rather
        // than the data of a recycled row.
        titleView.setOnClickListener { view -> onTitleClicked(onHeaderClickListener, data, view) }
        cardView.setOnClickListener { view -> onCardClicked(onHeaderClickListener, data, view) }
        titleView.text = item.title
        subtitleView.text = item.category
        descriptionView.text = item.perex
    }

    /**
     * The id is read again from the captured list when the click happens, with the same first-item
     * and cast requirements as bind.
     */
    private fun onTitleClicked(onHeaderClickListener: HeaderClickListener, data: List<WidgetContent>, view: View) {
        onHeaderClickListener.invoke(
            WidgetTypeJson.CONTENT_BLOCK,
            (data.first() as WidgetContent.ContentBlockItem).value.id
        )
    }

    private fun onCardClicked(onHeaderClickListener: HeaderClickListener, data: List<WidgetContent>, view: View) {
        onHeaderClickListener.invoke(
            WidgetTypeJson.CONTENT_BLOCK,
            (data.first() as WidgetContent.ContentBlockItem).value.id
        )
    }
}
