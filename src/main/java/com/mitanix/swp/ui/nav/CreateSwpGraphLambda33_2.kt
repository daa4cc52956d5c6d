package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda33_2 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        // Target 5 with no popUpTo, so this action leaves earlier back-stack entries alone.
        action.destinationId = 5
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
