/*
 * Binds a dashboard widget that shows a titled parking card. It fills in the title and the item
 * count, and forwards header and card clicks to the adapter's callbacks.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.TextView
import com.mitanix.component_access.ui.view.cardview.ParkingCardView
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import dashboard.Widget
import dashboard.WidgetContent

class LicensePlateCardWidgetViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.WidgetCallbacks
) : WidgetViewHolder<WidgetContent>(item) {

    private val titleView = item.findViewById<TextView>(R.id.widgetTitle)
    private val countView = item.findViewById<TextView>(R.id.widgetCount)
    private val parkingCardView = item.findViewById<ParkingCardView>(R.id.parkingCardView)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: HeaderClickListener
    ) {
        // The title, the header click and the count are all set only when the widget name carries
        // a string resource. Otherwise these views keep whatever they already held.
        widget.name.nameResId?.let { title ->
            titleView.setText(title)
            if (widget.name.isHeaderClickable) {
                titleView.setOnClickListener { view ->
                    invokeHeaderClick(onHeaderClickListener, widget, view)
                }
            }
            // The count is the number of content items, so three items show "3".
            countView.text = data.size.toString()
        }

        // Both card listeners are replaced on every bind. The card click's two arguments are
        // ignored.
        parkingCardView.onCardClicked = { _, _ ->
            onActionClickListener.onOpenPlaceMapClick()
        }

        parkingCardView.onIssueCardClicked = {
            onActionClickListener.onAddClick()
        }
    }

    /**
     * The header listener receives the widget name and null.
     */
    private fun invokeHeaderClick(listener: HeaderClickListener,  widget: Widget, view: View) {
        listener.invoke(widget.name, null)
    }
}
