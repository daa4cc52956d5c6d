package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda4_1 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        action.destinationId = 5
        // popUpTo follows the target assignment and uses its default arguments.
        action.popUpTo()
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
