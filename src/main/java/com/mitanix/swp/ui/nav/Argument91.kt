/*
 * Declares a string navigation argument that is not nullable and has no default.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object Argument91 : (NavArgumentBuilder) -> Unit
{
    override fun invoke (argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
    }
}
