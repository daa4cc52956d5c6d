/*
 * Points a navigation action at destination id 20, the same target as SwpGraphLambda12_1_1, with
 * no popping.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda1_1_8 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 20
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda1_1_8()
    }
}
