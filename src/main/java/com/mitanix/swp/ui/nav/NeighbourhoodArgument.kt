/*
 * Declares a DashboardType enum argument like DashboardAboutArgument, except that an omitted value
 * falls back to NEIGHBOURHOOD instead of ABOUT.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

object NeighbourhoodArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.EnumType(DashboardType::class.java)
        argument.defaultValue = DashboardType.NEIGHBOURHOOD
    }
}
