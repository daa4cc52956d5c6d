/*
 * Fills an invitation card from the first content item: its generated title goes to the name view,
 * and its formatted date interval goes to the details view.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.TextView
import com.mitanix.base.device.extension.formatInterval
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.id as ResourceIds

internal class InvitationWidgetViewHolder(item: View) : WidgetViewHolder<WidgetContent>(item) {
    private val titleView = item.findViewById<TextView>(ResourceIds.itemTitle)
    private val nameView = item.findViewById<TextView>(ResourceIds.itemName)
    private val dateRangeView = item.findViewById<TextView>(ResourceIds.itemDetails)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        // The list must be non-empty with an InvitationItem first; otherwise first() or the cast
        // throws. A null interval gives empty details text.
        val invitation = (data.first() as WidgetContent.InvitationItem).value

        nameView.text = invitation.titleGenerated
        dateRangeView.text = invitation.dateInterval?.formatInterval()
    }
}
