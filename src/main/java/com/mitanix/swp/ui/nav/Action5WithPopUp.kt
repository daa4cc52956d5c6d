/*
 * Targets destination id 5, then calls popUpTo with no argument.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object Action5WithPopUp : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 5
        action.popUpTo()
    }
}
