/*
 * Declares a string navigation argument that accepts null, with no default value set.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SwpGraphArgument23_1 : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(argument: NavArgumentBuilder): Unit {
        argument.type = NavType.StringType
        argument.nullable = true
    }
}
