/*
 * Animates a ViewPager2's height to match the pages being scrolled between. Assigning viewPager2
 * registers a page-change callback, and each scroll event calls recalculate. Recalculate finds the
 * two pages on either side of the scroll offset through the pager's inner RecyclerView, measures
 * their natural heights and sets the pager to a height between them. A global layout listener on
 * those pages repeats the measurement. removeLayoutListener carries state between calls, so only
 * the latest listener set stays attached.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class ViewPager2ViewHeightAnimator {

    /**
     * The setter moves the callback from the old pager to the new one and does nothing when the
     * same pager is set again. Setting null only unregisters.
     */
    var viewPager2: ViewPager2? = null
        set(newValue) {
            if (field != newValue) {
                field?.unregisterOnPageChangeCallback(pageChangeListener)
                field = newValue
                newValue?.registerOnPageChangeCallback(pageChangeListener)
            }
        }

    /** Removes the global layout listener that the last recalculate added. */
    private var removeLayoutListener: (() -> Unit)? = null

    /**
     * Forwards every scroll step, so the height changes continuously during a swipe.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            this@ViewPager2ViewHeightAnimator.recalculate(position, positionOffset)
        }
    }

    /**
     * position is the left page and positionOffset is the fraction scrolled towards the next page,
     * from 0 up to but not including 1. Returns the layout manager, or null when no pager is set
     * or its list is not linear. Nothing changes in that case, nor when the left page has no view.
     */
    fun recalculate(position: Int, positionOffset: Float): LinearLayoutManager? {
        val layoutManager = findLinearLayoutManager()
        if (layoutManager != null) {
            val leftView = layoutManager.findViewByPosition(position)
            if (leftView != null) {
                // The right view is null on the last page or when that page is not laid out. The
                // height then equals the left page's height.
                val rightView = layoutManager.findViewByPosition(position + 1)

                val setMeasure: () -> ViewPager2? = {
                    viewPager2?.let { viewPager2 ->

                        val currentHeight = leftView.measureViewHeight()
                        viewPager2.layoutParams.apply {
                            height = if (rightView != null) {
                                val nextHeight = rightView.measureViewHeight()

                                // Linear interpolation: a 400 px left page, a 600 px right page
                                // and an offset of 0.25 give 400 + (200 × 0.25) = 450 px. The
                                // fractional part is truncated towards zero.
                                currentHeight + (((nextHeight - currentHeight) * positionOffset).toInt())
                            } else {
                                currentHeight
                            }
                        }.let { params ->
                            // Re-set only on a change: setting the params relayouts, which calls this again.
                            if (viewPager2.height != params.height) viewPager2.layoutParams = params
                            viewPager2.invalidate()
                        }
                    }
                    viewPager2
                }

                // Measures again after each layout pass of either page, so the height follows
                // content that changes size later. The previous call's listener is removed first,
                // so only the latest pages and offset are measured.
                val listener = ViewTreeObserver.OnGlobalLayoutListener {
                    setMeasure()
                }

                removeLayoutListener?.invoke()
                leftView.viewTreeObserver.addOnGlobalLayoutListener(listener)
                if (rightView != null) {
                    rightView.viewTreeObserver?.addOnGlobalLayoutListener(listener)
                }
                val observers = listOfNotNull(leftView.viewTreeObserver, rightView?.viewTreeObserver)
                // Only observers that are still alive are touched, because calling remove on a
                // dead ViewTreeObserver throws.
                removeLayoutListener = { observers.filter { it.isAlive }.forEach { it.removeOnGlobalLayoutListener(listener) } }
                // Applies the height immediately instead of waiting for the next layout pass.
                setMeasure()
            }
        }

        return layoutManager
    }

    private fun findLinearLayoutManager(): LinearLayoutManager? {
        // ViewPager2 keeps its pages in a RecyclerView that is its first child.
        return (viewPager2?.getChildAt(0) as? RecyclerView)?.layoutManager as? LinearLayoutManager
    }

    /**
     * Measures with the view's current width fixed and its height unspecified, so measuredHeight
     * is the height the content wants at that width.
     */
    private fun View.measureViewHeight(): Int {
        measure(
            View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return measuredHeight
    }

}
