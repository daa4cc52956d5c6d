/*
 * Declares a DashboardType enum navigation argument that falls back to ABOUT when none is passed;
 * EnumType is given the enum's Java class.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

object SwpGraphArgument3_2 : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(argument: NavArgumentBuilder): Unit {
        argument.type = NavType.EnumType(DashboardType::class.java)
        argument.defaultValue = DashboardType.ABOUT
    }
}
