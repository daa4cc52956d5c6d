/*
 * Sets destination id 7 as a navigation action's target; Lambda arity 1 matches the single
 * NavActionBuilder parameter of invoke.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda16_5 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 7
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda16_5()
    }
}
