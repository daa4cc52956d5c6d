package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda38_1 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        action.destinationId = 27
        // inclusive = false keeps the pop target itself; only entries above it are removed.
        action.popUpTo(inclusive = false)
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
