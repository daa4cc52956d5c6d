/*
 * Points a navigation action at destination id 10 and applies action arguments with 8.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpGraphAction23_4 : (NavActionBuilder) -> Unit {
    override operator fun invoke(action: NavActionBuilder): Unit {
        action.destinationId = 10
        action.applyActionArguments(8)
    }
}
