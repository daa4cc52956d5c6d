package com.mitanix.component_access

import android.app.Application
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.mitanix.component_access.ui.view.SlideToUnlockView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Open door: sliding the thumb to the end asks once for the door; reset allows a new slide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlideToUnlockViewTest {

    @Test
    fun slideToTheEndOpensOnce() {
        val view = SlideToUnlockView(RuntimeEnvironment.getApplication())
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 50)
        var openings = 0
        view.setOnDoorOpeningListener { openings++ }

        fun slide(toX: Float) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 25f, 0))
            view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 25f, 0))
            view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 25f, 0))
        }

        slide(150f)
        assertEquals(0, openings)
        slide(400f)
        slide(400f)
        assertEquals(1, openings)
        view.setOpening(true)
        view.reset()
        slide(400f)
        assertEquals(2, openings)
    }
}
