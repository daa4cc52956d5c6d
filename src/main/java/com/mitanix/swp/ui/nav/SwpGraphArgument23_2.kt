/*
 * Declares a boolean navigation argument defaulting to false, so an omitted value reads as false.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SwpGraphArgument23_2 : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(argument: NavArgumentBuilder): Unit {
        argument.type = NavType.BoolType
        argument.defaultValue = false
    }
}
