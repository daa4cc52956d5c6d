/*
 * Targets destination id 5 from a navigation action and trims the back stack first.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda14_1 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 5
        // On navigate, entries above 4 are popped; 4 itself stays because inclusive keeps its
        // false default.
        p.popUpTo(4)
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda14_1()
    }
}
