package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda32_2 : Lambda<Unit>(1), Function1<NavArgumentBuilder, Unit> {
    fun applyArgument(argument: NavArgumentBuilder) {
        argument.type = NavType.BoolType
        // Callers may leave this Boolean out, and it then reads as false.
        argument.defaultValue = false
    }

    override fun invoke(p1: NavArgumentBuilder) = applyArgument(p1)
}
