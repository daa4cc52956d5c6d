/*
 * Declares a navigation argument typed as the DashboardType enum, parsed through NavType.EnumType.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda2_2 private constructor() : Lambda<Unit>(1),
    (NavArgumentBuilder) -> Unit {
    override fun invoke(p: NavArgumentBuilder) {
        p.type = NavType.EnumType(DashboardType::class.java)
        // The default must be a DashboardType constant to match the EnumType above; AMENITIES is
        // used whenever the argument is omitted.
        p.defaultValue = DashboardType.AMENITIES
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda2_2()
    }
}
