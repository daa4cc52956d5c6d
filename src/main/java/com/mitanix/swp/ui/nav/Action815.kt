/*
 * Configures a navigation action to go to the fixed destination id 5.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object Action815 : (NavActionBuilder) -> Unit {
    override fun invoke (action: NavActionBuilder) {
        action.destinationId = 5
    }
}
