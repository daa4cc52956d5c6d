/*
 * Points the action at the navDashboard resource id, then calls popUpTo with no argument.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.park125.R

object DashboardPopUpAction : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = R.id.navDashboard
        action.popUpTo()
    }
}
