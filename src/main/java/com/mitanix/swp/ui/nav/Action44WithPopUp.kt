/*
 * Targets destination id 44 but passes a different id, 42, to popUpTo.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object Action44WithPopUp : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 44
        action.popUpTo(42)
    }
}
