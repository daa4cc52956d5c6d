package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda37_2 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        // Goes to destination 25 without popping anything in this action.
        action.destinationId = 25
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
