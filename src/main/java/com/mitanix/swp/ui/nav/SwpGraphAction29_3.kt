package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Sets only the action's destination id, to 12; no arguments are applied.
 */
object SwpGraphAction29_3 : (NavActionBuilder) -> Unit {
    override operator fun invoke(action: NavActionBuilder): Unit {
        action.destinationId = 12
    }
}
