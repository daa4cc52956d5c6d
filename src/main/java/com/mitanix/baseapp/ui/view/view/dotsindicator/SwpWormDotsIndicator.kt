package com.mitanix.baseapp.ui.view.view.dotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * Page indicator: one dot per page of the attached pager, the current page's dot highlighted and
 * widened.
 */
class SwpWormDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var dotColor: Int = Color.LTGRAY
    var selectedDotColor: Int = Color.DKGRAY
    private val dotSize = (8 * resources.displayMetrics.density).toInt()

    private var pager2Callback: ViewPager2.OnPageChangeCallback? = null
    private var pager2: ViewPager2? = null
    private var pagerListener: ViewPager.OnPageChangeListener? = null
    private var pager: ViewPager? = null

    init {
        orientation = HORIZONTAL
    }

    fun setViewPager(viewPager: ViewPager) {
        pagerListener?.let { pager?.removeOnPageChangeListener(it) }
        pager = viewPager
        val listener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        }
        pagerListener = listener
        viewPager.addOnPageChangeListener(listener)
        buildDots(viewPager.adapter?.count ?: 0, viewPager.currentItem)
    }

    fun setViewPager2(viewPager2: ViewPager2) {
        pager2Callback?.let { pager2?.unregisterOnPageChangeCallback(it) }
        pager2 = viewPager2
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = select(position)
        }
        pager2Callback = callback
        viewPager2.registerOnPageChangeCallback(callback)
        buildDots(viewPager2.adapter?.itemCount ?: 0, viewPager2.currentItem)
    }

    private fun buildDots(count: Int, selected: Int) {
        removeAllViews()
        repeat(count) {
            addView(View(context).apply {
                layoutParams = LayoutParams(dotSize, dotSize).apply { setMargins(dotSize / 2, 0, dotSize / 2, 0) }
                background = GradientDrawable().apply { cornerRadius = dotSize / 2f }
            })
        }
        select(selected)
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            val dot = getChildAt(i)
            val isSelected = i == position
            (dot.background as GradientDrawable).setColor(if (isSelected) selectedDotColor else dotColor)
            dot.layoutParams = (dot.layoutParams as LayoutParams).apply { width = if (isSelected) dotSize * 2 else dotSize }
            dot.isSelected = isSelected
        }
    }
}
