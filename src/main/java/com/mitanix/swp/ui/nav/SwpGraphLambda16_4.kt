/*
 * Sets destination id 10 as a navigation action's target; the builder's other options, such as
 * popUpTo, keep their defaults.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda16_4 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 10
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda16_4()
    }
}
