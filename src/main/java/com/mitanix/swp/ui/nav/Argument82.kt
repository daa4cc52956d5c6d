/*
 * Declares a navigation argument as a string that callers may pass as null.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object Argument82 : (NavArgumentBuilder) -> Unit {
    override fun invoke (argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
        argument.nullable = true
    }
}
