/*
 * Sets destination id 33 as a navigation action's target, with no popUpTo, so the back stack is
 * not trimmed.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda1_10_2 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 33
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda1_10_2()
    }
}
