/*
 * Presents a paged list of guide content inside a dashboard widget. The pager, dots indicator,
 * optional more button, widget type and pager adapter are supplied as overrides to
 * BaseViewPagerWidgetViewHolder, which also gets the shared scroll-state map. bind lets the base
 * class run first, then sets the header title and, when the widget allows it, a header click
 * handler.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.GuideWidgetPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.id as ResourceIds

internal class GuideWidgetViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.WidgetCallbacks,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable?>,
) : BaseViewPagerWidgetViewHolder<WidgetContent.ListContent>(item, widgetScrollStates) {

    private val titleView = item.findViewById<TextView>(ResourceIds.widgetTitle)
    override val viewPager = item.findViewById<ViewPager2>(ResourceIds.widgetViewPager)
    override val dotsIndicator = item.findViewById<SwpWormDotsIndicator>(ResourceIds.widgetDotsIndicator)
    // Null when the layout has no ImageView with this id
    override val moreButton = item.findViewById<View>(ResourceIds.widgetMoreButton) as? ImageView
    override val widgetType = WidgetTypeJson.ABOUT_GUIDES
    /**
     * Built once per holder from widgetType, so widgetType must be declared above this line,
     * because property initialisers run in declaration order.
     */
    override val adapter = GuideWidgetPagerAdapter(widgetType, outerRecycledViewPool, onActionClickListener)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent.ListContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        super.bind(widget, data, onHeaderClickListener)

        // The title and click handler are set only when the name carries a resource id, and the
        // numeric id is narrowed to Int for setText.
        widget.name.nameResId?.toInt()?.let {
            titleView.setText(it)

            if (widget.name.isHeaderClickable) {
                titleView.setOnClickListener { view -> onHeaderClick(onHeaderClickListener, widget, view) }
            }
        }
    }

    private fun onHeaderClick(
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
        widget: Widget,
        it: View,
    ) {
        // Reports the widget's own type with no id, so the second argument is always null here.
        onHeaderClickListener.invoke(widget.name, null)
    }
}
