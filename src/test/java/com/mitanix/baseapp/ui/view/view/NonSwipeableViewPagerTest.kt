/*
 * Builds a NonSwipeableViewPager in an activity themed with Theme_Swp. It checks that the pager
 * neither intercepts nor handles a touch-down, and that its ViewPager scroller is a
 * FixedDurationScroller.
 */
package com.mitanix.baseapp.ui.view.view

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Scroller
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import eu.dralania.swp.park125.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NonSwipeableViewPagerTest {

    @Test
    fun pagerInAppThemeIgnoresSwipesAndUsesFixedDurationScroller() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        // The theme is set before the pager is built, so the pager's context carries the app theme
        // the test name refers to.
        activity.setTheme(R.style.Theme_Swp)
        val pager = NonSwipeableViewPager(activity, null)
        activity.setContentView(pager)

        val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        assertFalse(pager.onInterceptTouchEvent(down))
        assertFalse(pager.onTouchEvent(down))

        // mScroller is private in ViewPager, so it is read by reflection; the exact class is
        // compared, so a subclass would fail.
        val scroller = ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }.get(pager) as Scroller
        assertEquals(NonSwipeableViewPager.FixedDurationScroller::class.java, scroller.javaClass)
    }
}
