/*
 * Declares a navigation argument typed as the DashboardType enum. Because it has a default value,
 * the argument is optional, and an omitted value reads as ABOUT.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

object DashboardAboutArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.EnumType(DashboardType::class.java)
        argument.defaultValue = DashboardType.ABOUT
    }
}
