/*
 * Declares a boolean navigation argument defaulting to false, so callers may omit it and get
 * false.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SwpGraphArgument20_1 : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(argument: NavArgumentBuilder): Unit {
        argument.defaultValue = false
        argument.type = NavType.BoolType
    }
}
