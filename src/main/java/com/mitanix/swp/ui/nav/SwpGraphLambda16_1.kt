/*
 * Sets a navigation action's target to destination id 6 and adds no popUpTo, so no entries are
 * popped.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda16_1 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 6
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda16_1()
    }
}
