/*
 * Points a navigation action at destination id 12 and then calls the argument-less popUpTo() on
 * the builder.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda19_2 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 12
        p.popUpTo()
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda19_2()
    }
}
