/*
 * Base for dashboard widgets that page through a list in a ViewPager2 with a dots indicator.
 * Subclasses supply the pager, indicator, adapter and widget type. bind fills the adapter from the
 * first content item and restores the last selected page from the shared widgetScrollStates map,
 * either at once or after the first layout. Only then does it register the page callback, so the
 * restore itself is not recorded. On each later page selection the position is saved to the map,
 * and the adapter's pending action for that page runs 350 ms later. reset detaches the adapter and
 * the callback.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.base.device.extension.delayWork
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.BaseAttachmentAdapter
import dashboard.Widget
import dashboard.WidgetContent
import ui.extensions.setVisibleOrGone
import java.io.Serializable
import kotlin.math.abs

@Suppress("UNCHECKED_CAST")
internal abstract class BaseViewPagerWidgetViewHolder<WIDGET_CONTENT : WidgetContent.ListContent>(
    item: View,
    private val widgetScrollStates: MutableMap<String, Parcelable?>,
) : WidgetViewHolder<WIDGET_CONTENT>(item) {

    abstract val viewPager: ViewPager2
    abstract val dotsIndicator: SwpWormDotsIndicator

    open val moreButton: ImageView? = null
    /**
     * When true and the list size is known, the offscreen limit equals the page count, so every
     * page is kept alive.
     */
    open val hasOffscreenLimit = false

    abstract val adapter: BaseAttachmentAdapter<Serializable, *>
    abstract val widgetType: WidgetTypeJson

    private val onPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting page 2 stores bundleOf(widgetType.name to 2) under that same key,
                // replacing any earlier entry.
                widgetScrollStates[widgetType.name] = bundleOf(widgetType.name to position)
                delayWork(350) {
                    // pendingActions is looked up by page position. A position with no entry does
                    // nothing.
                    adapter.pendingActions[position]?.invoke()
                }
            }
        }

    override fun bind(
        widget: Widget,
        data: List<WIDGET_CONTENT>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        // Null when data is empty. The null case leaves the offscreen limit unchanged and hides
        // the dots.
        val listSize = data.firstOrNull()?.listSize

        with(viewPager) {
            if (hasOffscreenLimit && listSize != null) {
                offscreenPageLimit = listSize
            }
            setupAdapter(data)

            // Restore the saved page once the pager has been laid out
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                restoreScrollStateAndRegisterListener(widget)
            } else {
                // The pager is not laid out yet. The listener removes itself on its first call, so
                // the restore runs once.
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        restoreScrollStateAndRegisterListener(widget)
                    }
                })
            }
            setPageTransformer { page, position -> transformPage(page, position) }
            // This is the pager's internal RecyclerView. Turning off its nested scrolling keeps it
            // out of nested scrolling with the enclosing scrolling parent.
            children.filterIsInstance<RecyclerView>().firstOrNull()?.let { recyclerView ->
                recyclerView.isNestedScrollingEnabled = false
            }
            dotsIndicator.setViewPager2(this@with)
        }
        moreButton?.apply {
            if (widget.name.hasMoreItem) {
                setOnClickListener { onMoreClick(onHeaderClickListener, widget) }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        // The dots show only for two or more pages. A null size counts as 0.
        dotsIndicator.setVisibleOrGone((listSize ?: 0) > 1)
    }

    private fun ViewPager2.setupAdapter(data: List<WIDGET_CONTENT>) {
        // The subclass's single adapter instance gets the new items and is reattached on every
        // bind.
        adapter = this@BaseViewPagerWidgetViewHolder.adapter.apply {
            items = data.firstOrNull()?.value
        }
    }

    private fun ViewPager2.restoreScrollStateAndRegisterListener(widget: Widget) {
        widgetScrollStates[widget.name.name]?.let { scrollState ->
            setCurrentItem((scrollState as Bundle)[widget.name.name] as Int)
        }
        registerOnPageChangeCallback(onPageChangeCallback)
    }

    override fun reset() {
        with(viewPager) {
            adapter = null
            unregisterOnPageChangeCallback(onPageChangeCallback)
        }
    }

    private fun onMoreClick(
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
        widget: Widget,
    ) {
        // The more button always reports id 0L.
        onHeaderClickListener.invoke(widget.name, 0L)
    }

    private fun transformPage(view: View, position: Float) {
        // Page scale runs from 1.0 at position 0 down to 0.75 at ±1, so ±0.5 gives 0.875. Farther
        // pages shrink further, and 2 gives 0.5.
        view.scaleY = 0.75f + (1 - abs(position)) * 0.25f
    }
}
