/*
 * Declares a navigation argument as a string; with no default value and nullable left unset,
 * callers must supply it when navigating.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda1_10_1 private constructor() : Lambda<Unit>(1),
    (NavArgumentBuilder) -> Unit {
    override fun invoke(p: NavArgumentBuilder) {
        p.type = NavType.StringType
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda1_10_1()
    }
}
