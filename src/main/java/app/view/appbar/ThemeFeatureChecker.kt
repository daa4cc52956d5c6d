/*
 * Offers a static isAvailable(context) that passes a one-element array holding
 * ThemeResources.requiredAttr to the context's e extension and returns its result.
 */
package app.view.appbar

import android.content.Context
import app.resources.ThemeResources
import splitties.views.dsl.core.experimental.e

object ThemeFeatureChecker {
    private val requiredIds = intArrayOf(ThemeResources.requiredAttr)

    @JvmStatic
    fun isAvailable(context: Context) = checkAvailable(context)

    @Suppress("NOTHING_TO_INLINE")
    private inline fun checkAvailable(context: Context) = context.e(requiredIds)
}
