package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda33_3 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        // Only the destination is set; pop and launch options stay at their defaults.
        action.destinationId = 12
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
