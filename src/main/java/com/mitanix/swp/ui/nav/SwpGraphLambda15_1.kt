/*
 * Targets destination id 5, as SwpGraphLambda14_1 does, but trims the back stack to a different
 * entry.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda15_1 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 5
        // Entries above 80 are popped on navigate; 80 itself stays on the stack.
        p.popUpTo(80)
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda15_1()
    }
}
