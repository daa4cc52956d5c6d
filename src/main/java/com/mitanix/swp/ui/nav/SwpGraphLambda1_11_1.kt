package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

/**
 * Declares a Long navigation argument whose default is 0.
 */
internal class SwpGraphLambda1_11_1 private constructor() : Lambda<Unit>(1),
    (NavArgumentBuilder) -> Unit {
    override fun invoke(p: NavArgumentBuilder) {
        p.type = NavType.LongType
        // With this default the argument becomes optional, so a navigation that omits it reads 0L
        // instead of failing.
        p.defaultValue = 0L
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda1_11_1()
    }
}
