/*
 * Points a navigation action at destination id 33, the same target as SwpGraphLambda1_10_2,
 * leaving the back stack untouched.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda1_1_9 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 33
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda1_1_9()
    }
}
