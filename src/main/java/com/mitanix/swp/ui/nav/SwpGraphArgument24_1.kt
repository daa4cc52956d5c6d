/*
 * Declares a plain string navigation argument with no default value and nullability left
 * unchanged.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SwpGraphArgument24_1 : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(argument: NavArgumentBuilder): Unit {
        argument.type = NavType.StringType
    }
}
