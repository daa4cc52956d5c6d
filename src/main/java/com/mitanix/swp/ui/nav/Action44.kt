/*
 * Sets a navigation action's target destination id to 44 when invoked.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object Action44 : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 44
    }
}
