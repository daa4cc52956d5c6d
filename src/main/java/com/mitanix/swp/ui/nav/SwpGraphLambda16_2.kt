/*
 * Points a navigation action at destination id 9; INSTANCE is a @JvmField, so Java code reads it
 * as a plain static field.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda16_2 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = 9
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda16_2()
    }
}
