package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda34_3 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        // Only the target is set, and this action does not touch the back stack.
        action.destinationId = 29
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
