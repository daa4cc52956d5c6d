/*
 * Offers a static isAvailable(context) that passes a one-element array holding
 * AppResourceIds.requiredAttr to the context's e extension and returns its result.
 */
package app.view.feature

import android.content.Context
import app.attrs.AppResourceIds
import splitties.views.dsl.core.experimental.e

object ViewFeatureChecker {
    private val requiredIds = intArrayOf(AppResourceIds.requiredAttr)

    @JvmStatic
    fun isAvailable(context: Context) = checkAvailable(context)

    @Suppress("NOTHING_TO_INLINE")
    private inline fun checkAvailable(context: Context) = context.e(requiredIds)
}
