/*
 * Declares a string navigation argument that accepts null as a value.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda1_11_2 private constructor() : Lambda<Unit>(1),
    (NavArgumentBuilder) -> Unit {
    override fun invoke(p: NavArgumentBuilder) {
        p.type = NavType.StringType
        // Without this flag a null string would be rejected, since StringType arguments are
        // non-null unless marked nullable.
        p.nullable = true
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda1_11_2()
    }
}
