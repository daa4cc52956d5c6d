package ui.extensions

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Returns Int value of color from [colorId] using ContextCompat. Throws if the fragment
 * has no activity.
 */
fun Fragment.getFragmentColor(
    @ColorRes colorId: Int
) = this.activity?.let {
    // Uses the activity as the context; a detached fragment has none and reaches the throw below.
    ContextCompat.getColor(it, colorId)
} ?: throw Throwable("fragment activity is null")


/**
 * Returns Int value of color from [colorId] using ContextCompat.
 */
fun Context.getContextColor(
    @ColorRes colorId: Int
): Int {
    return ContextCompat.getColor(this, colorId)
}

/** Plain-call form of [Fragment.getFragmentColor]. */
@JvmName("getFragmentColorPlain")
fun getFragmentColor(fragment: Fragment, @ColorRes colorId: Int) = fragment.getFragmentColor(colorId)
