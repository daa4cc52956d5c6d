/*
 * Configures a navigation action to target the navDashboard resource id, then applies action
 * arguments with 5.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.park125.R

object SwpGraphAction24_2 : (NavActionBuilder) -> Unit {
    override operator fun invoke(action: NavActionBuilder): Unit {
        action.destinationId = R.id.navDashboard
        action.applyActionArguments(5)
    }
}
