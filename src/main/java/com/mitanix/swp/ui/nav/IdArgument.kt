/*
 * Declares a long navigation argument; a destination reads 0 when the caller passes none.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object IdArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke (argument: NavArgumentBuilder) {
        argument.type = NavType.LongType
        argument.defaultValue = 0L
    }
}
