/*
 * Points a navigation action at destination id 8 and leaves pop behaviour unset; callers share the
 * single INSTANCE rather than constructing one.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda16_3 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 8
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda16_3()
    }
}
