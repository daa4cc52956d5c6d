package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda36_1 : Lambda<Unit>(1), Function1<NavArgumentBuilder, Unit> {
    fun applyArgument(argument: NavArgumentBuilder) {
        argument.type = NavType.StringArrayType
        // Marked nullable, so null is a valid value, and the type must permit it.
        argument.nullable = true
    }

    override fun invoke(p1: NavArgumentBuilder) = applyArgument(p1)
}
