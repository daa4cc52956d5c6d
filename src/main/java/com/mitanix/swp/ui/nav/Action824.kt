/*
 * Sets a navigation action's target from a resource id and clears the back stack down to id 31.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.park125.R

/**
 * Navigates to the Forum fragment
 */
object Action824 : (NavActionBuilder) -> Unit
{
    override fun invoke (action: NavActionBuilder) {
        action.destinationId = R.id.navForum
        // Without a builder block, popUpTo keeps destination 31 itself on the stack, since
        // inclusive defaults to false.
        action.popUpTo(31)
    }
}
