/*
 * Same configuration as SwpGraphLambda18_1: target R.id.navDashboard, followed by the
 * argument-less popUpTo() call, held in its own singleton.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.park125.R
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda19_1 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = R.id.navDashboard
        p.popUpTo()
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda19_1()
    }
}
