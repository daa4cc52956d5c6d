package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda35_1 : Lambda<Unit>(1), Function1<NavArgumentBuilder, Unit> {
    fun applyArgument(argument: NavArgumentBuilder) {
        // Only the type is set, with no default value, so this argument has to be passed.
        argument.type = NavType.StringType
    }

    override fun invoke(p1: NavArgumentBuilder) = applyArgument(p1)
}
