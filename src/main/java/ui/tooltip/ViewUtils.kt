package ui.tooltip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.TypedValue
import android.view.View

/**
 * Measurement and drawing helpers for [TooltipDialog].
 */
object ViewUtils {

    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /**
     * Height of the screen down to the bottom of the app content (the display height); the
     * caller subtracts the content height from it to get the status-bar space above the content.
     */
    fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Draws [view] as it is now laid out into a new bitmap of its measured size (at least 1x1). */
    fun createBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view.measuredWidth.coerceAtLeast(1), view.measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888
        )
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
