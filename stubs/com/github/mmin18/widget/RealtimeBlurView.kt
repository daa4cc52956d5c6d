// Stand-in for RealtimeBlurView (com.github.mmin18:realtimeblurview), which is not on Maven Central:
// a plain View that keeps the requested blur radius and draws a translucent overlay instead of a blur.
package com.github.mmin18.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

open class RealtimeBlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    var blurRadius: Float = 0f
        private set

    init {
        setBackgroundColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF))
    }

    fun setBlurRadius(radius: Float) {
        blurRadius = radius
        invalidate()
    }
}
