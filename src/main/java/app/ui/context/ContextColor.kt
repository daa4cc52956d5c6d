package app.ui.context

import android.content.Context
import androidx.annotation.ColorRes

/**
 * Uses Context.getColor, which resolves against this context's theme and needs API 23.
 */
fun Context.color(@ColorRes colorRes: Int): Int {
    return getColor(colorRes)
}

/** The same as [color], under the name callers also use. */
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = color(colorRes)
