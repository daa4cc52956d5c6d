package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda35_2 : Lambda<Unit>(1), Function1<NavArgumentBuilder, Unit> {
    fun applyArgument(argument: NavArgumentBuilder) {
        argument.type = NavType.BoolType
        // Defaults to false, so navigating without this Boolean flag still gives a value.
        argument.defaultValue = false
    }

    override fun invoke(p1: NavArgumentBuilder) = applyArgument(p1)
}
