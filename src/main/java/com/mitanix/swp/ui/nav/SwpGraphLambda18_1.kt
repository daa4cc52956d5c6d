/*
 * Sends a navigation action to the R.id.navDashboard destination and calls the argument-less
 * popUpTo() on the same builder before returning.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.park125.R
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda18_1 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = R.id.navDashboard
        p.popUpTo()
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda18_1()
    }
}
