package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda32_1 : Lambda<Unit>(1), Function1<NavArgumentBuilder, Unit> {
    fun applyArgument(argument: NavArgumentBuilder) {
        argument.type = NavType.BoolType
        // Defaulting to false lets callers omit this flag; the value must match the Boolean type.
        argument.defaultValue = false
    }

    override fun invoke(p1: NavArgumentBuilder) = applyArgument(p1)
}
