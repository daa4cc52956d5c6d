/*
 * Declares a navigation argument carrying a DashboardType enum value. It is not nullable and has
 * no default here.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

object Argument7 : (NavArgumentBuilder) -> Unit {
    override fun invoke (argument: NavArgumentBuilder) {
        argument.type = NavType.EnumType(DashboardType::class.java)
    }
}
