package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

/**
 * Argument block that types the argument as a [DashboardType] enum and defaults it to
 * [DashboardType.MAINBOARD].
 */
object SwpArgumentConfigurator: Function1<NavArgumentBuilder, Unit> {
    /**
     * Overwrites any type or default already set on this builder.
     */
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.EnumType(DashboardType::class.java)
        // Used when no value is passed; must be a DashboardType constant to match the enum type
        // above.
        argument.defaultValue = DashboardType.MAINBOARD
    }
}
