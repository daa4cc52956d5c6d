/*
 * Lets a ViewPager's scroll and selection callbacks be given as lambdas in a builder block, which
 * the extension applies before adding the builder as a listener.
 */
package pagerlistener

import androidx.viewpager.widget.ViewPager

/** Page-change callbacks of a ViewPager set as lambdas: `onPageChangeListener { onPageScrolled { position, offset, px -> } }`. */
class PageChangeListenerBuilder : ViewPager.OnPageChangeListener {
    private var scrolled: ((Int, Float, Int) -> Unit)? = null
    private var selected: ((Int) -> Unit)? = null

    /**
     * Setting a callback again replaces the earlier one; a callback that is never set makes its
     * event do nothing.
     */
    fun onPageScrolled(listener: (position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit) {
        scrolled = listener
    }

    fun onPageSelected(listener: (position: Int) -> Unit) {
        selected = listener
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        scrolled?.invoke(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        selected?.invoke(position)
    }

    /**
     * Scroll-state changes are ignored.
     */
    override fun onPageScrollStateChanged(state: Int) = Unit
}

/**
 * Adds the listener alongside any existing ones rather than replacing them.
 */
fun ViewPager.onPageChangeListener(init: PageChangeListenerBuilder.() -> Unit) =
    addOnPageChangeListener(PageChangeListenerBuilder().apply(init))
