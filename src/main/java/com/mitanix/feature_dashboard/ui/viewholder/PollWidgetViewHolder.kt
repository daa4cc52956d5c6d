/*
 * Binds the polls widget, a titled ViewPager2 whose pages come from a PollWidgetPagerAdapter that
 * shares the RecycledViewPool passed in from the outer list. bind lets the base class apply the
 * data and the saved scroll states first. It then hides the dots indicator, sets the title and, if
 * the first list content reports more than one item, sets up a peeking pager with a page
 * transformer and right-hand spacing.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.graphics.Rect
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.PollWidgetPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import ui.extensions.setGone
import kotlin.math.abs
import dashboard.Widget
import dashboard.WidgetContent

/**
 * ViewHolder for the Polls Widget
 * This widget shows a ViewPager with Polls
 */
internal class PollWidgetViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.WidgetCallbacks,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: MutableMap<String, Parcelable?>,
) : BaseViewPagerWidgetViewHolder<WidgetContent.ListContent>(item, widgetScrollStates) {
    override val widgetType = WidgetTypeJson.POLLS

    private val pollTitleView: TextView = item.findViewById(R.id.widget_title)
    private val pollPager: ViewPager2 = item.findViewById(R.id.widget_view_pager)
    private val pollDotsIndicator: SwpWormDotsIndicator = item.findViewById(R.id.widget_dots_indicator)
    /**
     * Casting the found view with as? gives a null more button when the id is missing or the view
     * is not an ImageView, instead of throwing.
     */
    private val pollImageView: ImageView? = item.findViewById<View>(R.id.widget_more_button) as? ImageView
    private val pollPagerAdapter: PollWidgetPagerAdapter =
        PollWidgetPagerAdapter(
            outerRecycledViewPool,
            onActionClickListener,
        )

    override val moreButton: ImageView?
        get() = pollImageView

    override val adapter: PollWidgetPagerAdapter
        get() = pollPagerAdapter

    override val viewPager: ViewPager2
        get() = pollPager

    override val dotsIndicator: SwpWormDotsIndicator
        get() = pollDotsIndicator

    override fun bind(
        widget: Widget,
        data: List<WidgetContent.ListContent>,
        onHeaderClickListener: HeaderClickListener,
    ) {
        super.bind(widget, data, onHeaderClickListener)

        // The indicator is hidden on every bind, whatever the page count.
        setGone(dotsIndicator)

        // The title text is set only when the name has a string resource, and the click listener
        // only when the header is also clickable.
        widget.name.nameResId?.let {
            pollTitleView.setText(it)
            if (widget.name.isHeaderClickable) {
                pollTitleView.setOnClickListener { view -> onHeaderClicked(onHeaderClickListener, widget, view) }
            }
        }

        ViewPager2ViewHeightAnimator().viewPager2 = viewPager

        // Empty data gives 0, so the pager is left unconfigured; a listSize of 1 is also skipped.
        val listSize = (data.firstOrNull() as WidgetContent.ListContent?)?.listSize ?: 0
        if (listSize > 1) {
            setupPager(viewPager)
        }
    }

    private fun setupPager(pager: ViewPager2) {
        // Keeping one neighbour page attached lets its shifted edge show beside the current page.
        pager.offscreenPageLimit = 1
        pager.setPageTransformer { page, position -> applyPageTransform(page, position) }

        // Old decorations are removed first so that rebinding does not stack extra spacing.
        while (pager.itemDecorationCount > 0) {
            pager.removeItemDecorationAt(0)
        }
        pager.addItemDecoration(PollPagerSpacingDecoration(pager))
    }

    private fun applyPageTransform(
        page: View,
        position: Float,
    ) {
        // The shift scales with position: 0 leaves the page in place, 1 moves the next page left
        // by poll_page_translation, and -1 moves the previous page right by the same amount.
        page.translationX = -(page.context.resources.getDimension(R.dimen.poll_page_translation) * position)
        // Position 0 gives 1.5, and position 1 or -1 gives 0.5.
        page.alpha = 0.5f + (1 - abs(position))
    }

    private fun onHeaderClicked(
        onHeaderClickListener: HeaderClickListener,
        widget: Widget,
        view: View,
    ) {
        // Only the widget name is forwarded; the second argument is always null.
        onHeaderClickListener(widget.name, null)
    }

    private class PollPagerSpacingDecoration(
        pager: ViewPager2,
    ) : RecyclerView.ItemDecoration() {
        /**
         * The dimension is read once, when the decoration is built, and truncated to whole pixels.
         */
        private val spacing: Int = pager.context.resources.getDimension(R.dimen.poll_page_spacing).toInt()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // Only the right edge gets an offset, which leaves a gap after each page.
            outRect.right = spacing
        }
    }
}
