/*
 * Configures a navigation action to target destination id 20 and pops nothing; the private
 * constructor leaves INSTANCE as the only object.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda12_1_1 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 20
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda12_1_1()
    }
}
