/*
 * Sets a navigation action's target destination id to 49 when invoked.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object Action49 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 49
    }
}
