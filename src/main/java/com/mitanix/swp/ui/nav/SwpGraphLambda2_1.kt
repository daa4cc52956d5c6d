/*
 * Targets destination id 5 from a navigation action and then calls the argument-less popUpTo() on
 * the same builder.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda2_1 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 5
        p.popUpTo()
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda2_1()
    }
}
