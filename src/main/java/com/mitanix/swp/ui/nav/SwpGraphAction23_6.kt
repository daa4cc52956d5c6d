/*
 * Points a navigation action at destination id 5 and applies action arguments with 9.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpGraphAction23_6 : (NavActionBuilder) -> Unit {
    override operator fun invoke(action: NavActionBuilder): Unit {
        action.destinationId = 5
        action.applyActionArguments(9)
    }
}
