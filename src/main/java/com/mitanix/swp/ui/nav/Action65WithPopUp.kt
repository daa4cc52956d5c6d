/*
 * Targets destination id 65, then calls popUpTo with no argument.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object Action65WithPopUp : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 65
        action.popUpTo()
    }
}
