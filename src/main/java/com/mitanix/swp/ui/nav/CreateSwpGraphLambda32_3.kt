package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda32_3 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        action.destinationId = 5
        // The target is set first, then popUpTo runs with its default arguments.
        action.popUpTo()
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
