/*
 * Configures a navigation action: invoke passes the builder to applyAction, which targets
 * R.id.navDashboard and then calls popUpTo with no arguments.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import kotlin.jvm.internal.Lambda

internal object CreateSwpGraphLambda30_1 : Lambda<Unit>(1), Function1<NavActionBuilder, Unit> {
    fun applyAction(action: NavActionBuilder) {
        action.destinationId = eu.dralania.swp.park125.R.id.navDashboard
        action.popUpTo()
    }

    override fun invoke(p1: NavActionBuilder) = applyAction(p1)
}
