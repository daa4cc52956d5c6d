package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda36_3 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        action.destinationId = eu.dralania.swp.park125.R.id.navDashboard
        // The dashboard target plus popUpTo with no arguments; its defaults decide the pop range.
        action.popUpTo()
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
