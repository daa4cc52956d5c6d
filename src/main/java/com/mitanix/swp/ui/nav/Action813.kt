/*
 * Configures a navigation action to go to the fixed destination id 32.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object Action813 : (NavActionBuilder) -> Unit {
    override fun invoke (action: NavActionBuilder) {
        action.destinationId = 32
    }
}
