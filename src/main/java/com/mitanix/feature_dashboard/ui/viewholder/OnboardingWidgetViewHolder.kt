/*
 * Shows an onboarding guide widget as a paged carousel with a dots indicator and a title.
 * BaseViewPagerWidgetViewHolder handles paging and scroll state, and this class supplies it
 * through its overridden view, type and adapter properties. The scroll-state map is passed in from
 * outside, so saved positions outlive this holder.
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

internal class OnboardingWidgetViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.WidgetCallbacks,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable?>
) : BaseViewPagerWidgetViewHolder<WidgetContent.ListContent>(item, widgetScrollStates) {

    private val titleView: TextView = itemView.findViewById(ResourceIds.widgetTitle)

    override val viewPager: ViewPager2 = itemView.findViewById(ResourceIds.viewPager)
    override val dotsIndicator: SwpWormDotsIndicator = itemView.findViewById(ResourceIds.dotsIndicator)
    /**
     * The safe cast yields null when the layout has no moreButton or that view is not an
     * ImageView, which the nullable override allows.
     */
    override val moreButton: ImageView? = itemView.findViewById<View>(ResourceIds.moreButton) as? ImageView
    override val widgetType: WidgetTypeJson = WidgetTypeJson.ONBOARDING
    /**
     * The adapter receives the outer RecycledViewPool so pages can reuse views with the parent
     * list, and it receives the action callbacks for taps inside pages.
     */
    override val adapter: GuideWidgetPagerAdapter = GuideWidgetPagerAdapter(
        widgetType = widgetType,
        outerRecycledViewPool = outerRecycledViewPool,
        onActionClickListener = onActionClickListener
    )

    override fun bind(widget: Widget, data: List<WidgetContent.ListContent>, onHeaderClickListener: HeaderClickListener) {
        // Base binding runs first, and the title handling below only adds to it.
        super.bind(widget, data, onHeaderClickListener)

        // The title is set only when the widget name carries a string resource. The header
        // listener is attached only if, in addition, isHeaderClickable is true.
        if (widget.name.nameResId != null) {
            titleView.setText(widget.name.nameResId!!)
            if (widget.name.isHeaderClickable) {
                titleView.setOnClickListener { view -> onHeaderClicked(onHeaderClickListener, widget, view) }
            }
        }
    }

    private fun onHeaderClicked(onHeaderClickListener: HeaderClickListener, widget: Widget, view: View) {
        // Passes the widget's name with a null id, since a header click refers to the whole widget
        // rather than one item.
        onHeaderClickListener.invoke(widget.name, null)
    }
}
