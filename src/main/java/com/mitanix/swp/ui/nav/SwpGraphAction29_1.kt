package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Points a navigation action at destination id 22 and applies action arguments with 21.
 */
object SwpGraphAction29_1 : (NavActionBuilder) -> Unit {
    override operator fun invoke(action: NavActionBuilder): Unit {
        action.destinationId = 22
        action.applyActionArguments(21)
    }
}
