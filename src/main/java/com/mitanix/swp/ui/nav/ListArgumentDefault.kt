/*
 * Declares an integer navigation argument; a destination reads -1 when the caller passes none.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object ListArgumentDefault : (NavArgumentBuilder) -> Unit {
    override fun invoke (argument: NavArgumentBuilder) {
        argument.type = NavType.IntType
        argument.defaultValue = -1
    }
}
