/*
 * Shows the label for the first what-now entry of a dashboard widget. It chooses between a
 * navigation text that names the building and a static label resource.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.TextView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_what_now.domain.entity.WhatNow
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.string as StringRes

internal class WhatNowWidgetViewHolder(item: View) : WidgetViewHolder<WidgetContent>(item) {
    private val labelView = item.findViewById<TextView>(ResourceIds.whatNowLabel)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        val item = (data.first() as WidgetContent.WhatNowItem).value

        when (item) {
            // NAVIGATION is the only case whose text needs a format argument, the long building
            // name from BuildingConfig. Every other entry uses its own label id, and a null id
            // leaves the label as it was.
            WhatNow.NAVIGATION ->
                labelView.text =
                    labelView.context.getString(StringRes.whatNowNavigationLabel, BuildingConfig.longBuildingName)
            else ->
                item.labelResId?.toInt()?.let { labelView.setText(it) }
        }
    }
}
