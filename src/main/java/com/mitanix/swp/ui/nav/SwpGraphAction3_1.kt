package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Points a navigation action at destination id 5, then calls applyActionArguments with no
 * parameters.
 */
object SwpGraphAction3_1 : (NavActionBuilder) -> Unit {
    override operator fun invoke(action: NavActionBuilder): Unit {
        action.destinationId = 5
        action.applyActionArguments()
    }
}
