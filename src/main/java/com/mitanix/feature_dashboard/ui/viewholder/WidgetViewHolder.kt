/*
 * Defines the base row for dashboard widgets: each subclass binds one widget with a content list
 * of its fixed content type and the header-click callback. Subclasses may also override reset,
 * which does nothing by default.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import org.koin.core.component.KoinComponent

/**
 * The header-click callback every widget holder receives: widget type and an optional id.
 */
typealias HeaderClickListener = (WidgetTypeJson, Long?) -> Unit

abstract class WidgetViewHolder<WIDGET_CONTENT : WidgetContent>(item: View) :
    RecyclerView.ViewHolder(item), KoinComponent {

    abstract fun bind(widget: Widget, data: List<WIDGET_CONTENT>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit)

    open fun reset() {}
}
