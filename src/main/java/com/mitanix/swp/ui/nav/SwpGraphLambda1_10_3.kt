/*
 * Sets destination id 23 as a navigation action's target; no popUpTo is configured, so existing
 * entries stay.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda1_10_3 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 23
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda1_10_3()
    }
}
