package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda37_1 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        // Only the destination is set here, with no pop or launch options.
        action.destinationId = 28
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
