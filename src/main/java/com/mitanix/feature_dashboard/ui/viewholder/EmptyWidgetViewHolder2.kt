/*
 * Binds nothing; the row shows its layout exactly as it was inflated.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import dashboard.Widget
import dashboard.WidgetContent

class EmptyWidgetViewHolder2(
    item: View
) : WidgetViewHolder<WidgetContent>(item) {

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: HeaderClickListener) {
    }
}
