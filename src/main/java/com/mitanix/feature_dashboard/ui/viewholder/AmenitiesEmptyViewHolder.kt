/*
 * Shows the empty amenities widget, whose single button reports AMENITIES_EMPTY with no id through
 * the header-click callback, whatever widget was bound.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.google.android.material.button.MaterialButton
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.id as ResourceIds

internal class AmenitiesEmptyViewHolder(item: View) : WidgetViewHolder<WidgetContent>(item) {
    private val rootView: View = item
    private val button = item.findViewById<MaterialButton>(ResourceIds.btnAmenitiesEmpty)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // The listener is reattached on every bind; the widget and data are never read.
        button.setOnClickListener {
            onButtonClick(onHeaderClickListener, it)
        }
    }

    private fun onButtonClick(
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
        view: View
    ) {
        onHeaderClickListener(WidgetTypeJson.AMENITIES_EMPTY, null)
    }
}
