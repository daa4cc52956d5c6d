/*
 * Configures a navigation action. Invoke forwards the builder to applyAction, which only sets
 * destination id 15. No popUpTo call is made.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda31_2 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        action.destinationId = 15
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
