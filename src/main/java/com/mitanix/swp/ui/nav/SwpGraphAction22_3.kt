/*
 * Points a navigation action at destination id 10, then calls applyActionArguments without
 * parameters.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpGraphAction22_3 : (NavActionBuilder) -> Unit {
    override operator fun invoke(action: NavActionBuilder): Unit {
        action.destinationId = 10
        action.applyActionArguments()
    }
}
