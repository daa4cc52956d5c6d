/*
 * Sets the destination id to 42, exactly as Action42 and Action42Second do.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object Action42Third : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 42
    }
}
