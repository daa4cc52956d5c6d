package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Header frame whose bottom edge is cut diagonally: the left side ends [diagonalCutHeight] pixels
 * above the right side. Its height follows the app bar offset (the fragments set
 * layoutParams.height and request a layout).
 */
open class SwpDiagonalLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    /** Height in pixels of the diagonal cut; by default a quarter of the view height. */
    var diagonalCutHeight: Float = -1f
        set(value) {
            field = value
            invalidate()
        }

    init {
        setWillNotDraw(false)
    }

    /** The colour of the diagonal band: the view's background colour (white without one). */
    val diagonalColor: Int
        get() = (background as? android.graphics.drawable.ColorDrawable)?.color ?: android.graphics.Color.WHITE

    protected open fun cutHeight(): Float =
        if (diagonalCutHeight >= 0f) diagonalCutHeight.coerceAtMost(height.toFloat()) else height / 4f

    override fun dispatchDraw(canvas: Canvas) {
        clipPath.reset()
        clipPath.moveTo(0f, 0f)
        clipPath.lineTo(width.toFloat(), 0f)
        clipPath.lineTo(width.toFloat(), height.toFloat())
        clipPath.lineTo(0f, height - cutHeight())
        clipPath.close()
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
