/*
 * Sets only the action's destination id, to 15; no arguments are applied.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpGraphAction25_1 : (NavActionBuilder) -> Unit {
    override operator fun invoke(action: NavActionBuilder): Unit {
        action.destinationId = 15
    }
}
