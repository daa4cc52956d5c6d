package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda33_1 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        // Only the target is set, so this action brings no popping or launch options.
        action.destinationId = 26
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
