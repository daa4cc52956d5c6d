/*
 * Targets destination id 40 and passes that same id to popUpTo.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object Action40WithPopUp : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 40
        action.popUpTo(40)
    }
}
