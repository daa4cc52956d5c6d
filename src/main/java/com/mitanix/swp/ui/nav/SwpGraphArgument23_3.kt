/*
 * Declares a boolean navigation argument defaulting to true, so an omitted value reads as true.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SwpGraphArgument23_3 : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(argument: NavArgumentBuilder): Unit {
        argument.type = NavType.BoolType
        argument.defaultValue = true
    }
}
