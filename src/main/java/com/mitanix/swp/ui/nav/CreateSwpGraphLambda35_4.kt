package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda35_4 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        action.destinationId = eu.dralania.swp.park125.R.id.navDashboard
        // popUpTo is called without arguments, so its defaults choose what is popped.
        action.popUpTo()
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
