/*
 * Sets a navigation action's target destination id to 41 when invoked.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object Action41 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 41
    }
}
