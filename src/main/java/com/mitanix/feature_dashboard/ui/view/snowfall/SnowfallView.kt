/*
 * Keeps FLAKE_COUNT flakes in view-relative coordinates from 0 to 1 of width and height. Each
 * frame draws every flake as a drawable of its own pixel size and then moves it down. A flake past
 * the bottom restarts at the top in a new random column. Each onDraw schedules the next frame only
 * while the view is shown, so the animation is a loop of draw calls.
 */
package com.mitanix.feature_dashboard.ui.view.snowfall

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import eu.dralania.swp.park125.R
import kotlin.random.Random

/**
 * Snowflakes falling over the dashboard header (shown in December and January). Nothing is drawn
 * until loadSnowflakeImages() is called.
 */
class SnowfallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private class Flake(var x: Float, var y: Float, val size: Int, val speed: Float, val image: Drawable)

    private val flakes = mutableListOf<Flake>()
    private val density = resources.displayMetrics.density

    fun loadSnowflakeImages() {
        val images = listOf(R.drawable.snowflake_small, R.drawable.snowflake_large)
            .mapNotNull { ContextCompat.getDrawable(context, it) }
        flakes.clear()
        if (images.isEmpty()) return
        repeat(FLAKE_COUNT) { index ->
            flakes += Flake(
                x = Random.nextFloat(),
                y = Random.nextFloat(),
                size = ((4 + Random.nextInt(8)) * density).toInt(),
                speed = 0.002f + Random.nextFloat() * 0.004f,
                image = images[index % images.size].constantState?.newDrawable()?.mutate() ?: images[index % images.size]
            )
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (flakes.isEmpty() || width == 0 || height == 0) return
        flakes.forEach { flake ->
            val left = (flake.x * width).toInt()
            val top = (flake.y * height).toInt()
            flake.image.setBounds(left, top, left + flake.size, top + flake.size)
            flake.image.draw(canvas)
            flake.y += flake.speed
            if (flake.y > 1f) {
                flake.y = 0f
                flake.x = Random.nextFloat()
            }
        }
        if (isShown) postInvalidateOnAnimation()
    }

    private companion object {
        const val FLAKE_COUNT = 40
    }
}
