package app.ui.context

import android.content.Context
import android.util.TypedValue

/**
 * Returns the resource id that the theme attribute [attr] points at in the theme of [this]
 * (0 when the theme does not set it).
 */
fun Context.obtainStyledResource(attr: Int): Int {
    val value = TypedValue()
    return if (theme.resolveAttribute(attr, value, true)) value.resourceId else 0
}
