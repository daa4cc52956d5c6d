/*
 * Declares a boolean navigation argument and sets no default value for it.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object Argument60B : (NavArgumentBuilder) -> Unit {
    override fun invoke (argument: NavArgumentBuilder) {
        argument.type = NavType.BoolType
    }
}
