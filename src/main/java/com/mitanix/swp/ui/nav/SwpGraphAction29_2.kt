package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Sets only the action's destination id, to 5; no arguments are applied.
 */
object SwpGraphAction29_2 : (NavActionBuilder) -> Unit {
    override operator fun invoke(action: NavActionBuilder): Unit {
        action.destinationId = 5
    }
}
