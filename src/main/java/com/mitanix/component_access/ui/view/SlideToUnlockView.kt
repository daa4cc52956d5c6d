package com.mitanix.component_access.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Slider that opens the door: the thumb is dragged from the left end to the right end. Reaching
 * the end calls the door-opening listener once and keeps the thumb there until [reset].
 * [setOpening] shows the result of the last opening on the track.
 */
class SlideToUnlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var onDoorOpening: (() -> Unit)? = null
    private var thumbOffset = 0f
    private var dragStartX = 0f
    private var dragging = false
    private var unlocked = false
    private var opened: Boolean? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#D0D4DA") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1F3A5F") }
    private val rect = RectF()

    private val thumbSize: Float get() = height.toFloat()
    private val maxOffset: Float get() = (width - thumbSize).coerceAtLeast(0f)

    fun setOnDoorOpeningListener(listener: () -> Unit) {
        onDoorOpening = listener
    }

    /** Shows whether the last opening succeeded; the thumb stays where it is. */
    fun setOpening(isOpened: Boolean) {
        opened = isOpened
        invalidate()
    }

    /** Puts the thumb back to the start and allows a new slide. */
    fun reset() {
        thumbOffset = 0f
        dragging = false
        unlocked = false
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || unlocked) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (event.x > thumbOffset + thumbSize) return false
                dragging = true
                dragStartX = event.x - thumbOffset
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                thumbOffset = (event.x - dragStartX).coerceIn(0f, maxOffset)
                if (maxOffset > 0f && thumbOffset >= maxOffset * UNLOCK_FRACTION) {
                    unlock()
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (!unlocked) thumbOffset = 0f
                invalidate()
            }
        }
        return true
    }

    private fun unlock() {
        unlocked = true
        dragging = false
        thumbOffset = maxOffset
        opened = null
        onDoorOpening?.invoke()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        trackPaint.color = when (opened) {
            true -> Color.parseColor("#2E7D32")
            false -> Color.parseColor("#D32F2F")
            null -> Color.parseColor("#D0D4DA")
        }
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        rect.set(thumbOffset, 0f, thumbOffset + thumbSize, height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, thumbPaint)
    }

    private companion object {
        const val UNLOCK_FRACTION = 0.9f
    }
}
