package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda39_1 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        // A plain move to destination 6; this action sets no popUpTo.
        action.destinationId = 6
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
