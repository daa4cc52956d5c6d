package app.ui.context

import android.content.Context

/** Returns the pixel size of the [@DimenRes] dimension that [attr] resolves to in the theme of [this]
 * @param attr attribute with dimension resource ID.
 * */
fun Context.styledDimenPxSize(attr: Int): Int {
    // The result is rounded to whole pixels, and a nonzero size gives at least one pixel.
    return resources.getDimensionPixelSize(obtainStyledResource(attr))
}
