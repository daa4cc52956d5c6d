package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda35_3 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        action.destinationId = 25
        // The back stack is cut back to destination 27 as this action reaches 25.
        action.popUpTo(27)
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
