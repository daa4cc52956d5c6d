package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda39_2 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        // A plain move to destination 9; with no popUpTo, the back stack grows.
        action.destinationId = 9
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
