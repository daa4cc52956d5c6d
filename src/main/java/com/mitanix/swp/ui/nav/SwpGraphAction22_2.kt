/*
 * Sends a navigation action to the navDashboard resource id, then calls applyActionArguments with
 * no parameters.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.park125.R

object SwpGraphAction22_2 : (NavActionBuilder) -> Unit {
    override operator fun invoke(action: NavActionBuilder): Unit {
        action.destinationId = R.id.navDashboard
        action.applyActionArguments()
    }
}
