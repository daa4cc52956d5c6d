package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda34_1 : Lambda<Unit>(1), Function1<NavArgumentBuilder, Unit> {
    fun applyArgument(argument: NavArgumentBuilder) {
        argument.type = NavType.StringArrayType
        // The type must allow null, or building this nullable argument throws an exception.
        argument.nullable = true
    }

    override fun invoke(p1: NavArgumentBuilder) = applyArgument(p1)
}
