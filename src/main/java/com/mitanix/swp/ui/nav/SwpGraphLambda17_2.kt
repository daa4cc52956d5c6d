/*
 * Targets destination id 13 and pops the back stack to id 12.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda17_2 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 13
        // With inclusive left false, entry 12 stays below the new destination.
        p.popUpTo(12)
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda17_2()
    }
}
