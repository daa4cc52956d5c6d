/*
 * A view holder whose bind ignores the widget, its content list and the header callback, so the
 * item keeps whatever its layout inflates.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent

class EmptyWidgetViewHolder(item: View) : WidgetViewHolder<WidgetContent>(item) {

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
    }
}
