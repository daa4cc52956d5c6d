package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import dashboard.Widget
import dashboard.WidgetContent
import listeners.HeaderClickListener

class EmptyWidgetViewHolder2(
    item: View
) : WidgetViewHolder(item) {

    /**
     * Binds nothing; the view shows only its layout, whatever widget or data it gets.
     */
    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: HeaderClickListener) {
    }
}
