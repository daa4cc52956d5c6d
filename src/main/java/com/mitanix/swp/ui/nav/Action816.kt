/*
 * Configures a navigation action to go to the fixed destination id 12.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object Action816 : (NavActionBuilder) -> Unit {
    override fun invoke (action: NavActionBuilder) {
        action.destinationId = 12
    }
}
