package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda34_2 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        action.destinationId = 27
        // The back stack is cut back to destination 26 as part of reaching 27.
        action.popUpTo(26)
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
