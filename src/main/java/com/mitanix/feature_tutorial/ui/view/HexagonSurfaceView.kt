/*
 * Clips a SurfaceView's drawing to a regular hexagon centred in the view. onMeasure rebuilds the
 * hexagon path from the measured size on every measure pass. dispatchDraw then clips the canvas to
 * that stored path before any content is drawn, so a measure pass has to come before drawing.
 */
package com.mitanix.feature_tutorial.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.SurfaceView
import kotlin.math.cos
import kotlin.math.sin

class HexagonSurfaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr) {

    private var clipPath: Path? = null

    /**
     * Vertices sit every 60 degrees from angle 0, so one point touches the right edge; with centre
     * (100, 100) and radius 100 the first vertex is (200, 100) and the fourth is (0, 100).
     */
    private fun createHexagonPath(x: Int, y: Int, radius: Float): Path {
        val path = Path()
        val angleStep = 2 * Math.PI / 6
        path.moveTo(x + (radius * cos(0.0)).toFloat(), y + (radius * sin(0.0)).toFloat())

        for (i in 1 until 6) {
            path.lineTo(
                x + (radius * cos(angleStep * i)).toFloat(),
                y + (radius * sin(angleStep * i)).toFloat()
            )
        }

        path.close()
        return path
    }


    override fun dispatchDraw(canvas: Canvas) {
        canvas.clipPath(clipPath!!) // Clip the canvas to the hexagon shape
        super.dispatchDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The radius is half the width, so the hexagon spans the full width, while its height is
        // only about 0.87 of that (a width of 200 gives about 173).
        clipPath = createHexagonPath(
            measuredWidth / 2, measuredHeight / 2, (measuredWidth / 2).toFloat()
        )
    }
}
