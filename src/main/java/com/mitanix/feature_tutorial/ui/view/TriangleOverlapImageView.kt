/*
 * Draws an image and then lays a filled triangle in the overlay colour over its bottom-left
 * corner. The init block turns on onDraw calls and enables overlapEnabled. onDraw lets the image
 * draw first and adds the triangle on top while that flag is true.
 */
package com.mitanix.feature_tutorial.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.mitanix.baseapp.domain.utils.ImageLoader
import eu.dralania.swp.park125.R.color as Colors
import ui.extensions.getContextColor

class TriangleOverlapImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var overlapEnabled = false

    init {
        setWillNotDraw(false)
        overlapEnabled = true
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (overlapEnabled) {
            // The corners are bottom-left, bottom-right and a point on the left edge a quarter of
            // ImageLoader.displaySize above the bottom; with height 600 and a display size of 800,
            // that point lands at y = 400.
            val triangle = Path().apply {
                moveTo(0f, height.toFloat())
                lineTo(width.toFloat(), height.toFloat())
                lineTo(0f, height - (ImageLoader.displaySize(context) / 4).toFloat())
                close()
            }
            // The Path and Paint are rebuilt on every draw, which is what the DrawAllocation
            // suppression covers.
            val paint = Paint().apply {
                style = Paint.Style.FILL
                color = context.getContextColor(Colors.overlay)
            }
            canvas?.drawPath(triangle, paint)
        }
    }
}
