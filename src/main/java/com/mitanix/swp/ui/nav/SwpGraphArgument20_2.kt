/*
 * Declares a boolean navigation argument with default true, so navigating without it yields true.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SwpGraphArgument20_2 : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(argument: NavArgumentBuilder): Unit {
        argument.type = NavType.BoolType
        argument.defaultValue = true
    }
}
