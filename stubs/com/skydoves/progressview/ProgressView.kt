// Stand-in for com.skydoves:progressview's ProgressView, because that library is not served here.
// Written from the app's callers (poll answer rows): a horizontal bar filled to `progress` of `max`.
package com.skydoves.progressview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var max: Float = 100f
        set(value) { field = value; invalidate() }

    var progress: Float = 0f
        set(value) { field = value.coerceIn(0f, max); invalidate() }

    private val track = Paint().apply { color = Color.argb(0x1F, 0, 0, 0) }
    private val bar = Paint().apply { color = Color.rgb(0x2E, 0x7D, 0x32) }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), track)
        canvas.drawRect(0f, 0f, width * (progress / max), height.toFloat(), bar)
    }
}
