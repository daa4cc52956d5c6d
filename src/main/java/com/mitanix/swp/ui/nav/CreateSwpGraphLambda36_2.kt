package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda36_2 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        action.destinationId = 26
        // Destination 26 is reached with the back stack cut back to destination 28.
        action.popUpTo(28)
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
