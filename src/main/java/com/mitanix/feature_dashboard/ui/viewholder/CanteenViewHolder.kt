/*
 * Declares the lunch-menu widget as a paged widget. This class supplies the pager, dots indicator,
 * widget type and adapter, while binding and scroll-state handling come entirely from
 * BaseViewPagerWidgetViewHolder.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.CanteenWidgetPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.id as ResourceIds

internal class CanteenViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.WidgetCallbacks,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable?>
) : BaseViewPagerWidgetViewHolder<WidgetContent.LunchMenuItem>(item, widgetScrollStates) {
    override val viewPager = item.findViewById<ViewPager2>(ResourceIds.canteenPager)

    override val dotsIndicator = item.findViewById<SwpWormDotsIndicator>(ResourceIds.dotsIndicator)

    override val widgetType = WidgetTypeJson.LUNCHMENU

    /**
     * The outer recycled view pool and the action callbacks go straight to the adapter; unlike the
     * access-card holder, this one sets up no page transform or spacing.
     */
    override val adapter = CanteenWidgetPagerAdapter(outerRecycledViewPool, onActionClickListener)
}
