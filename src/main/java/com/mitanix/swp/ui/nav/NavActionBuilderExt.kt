package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

import eu.dralania.swp.park125.R

/**
 * Pops the back stack up to popUpToDest before navigating, and with the defaults the dashboard
 * itself is removed too. Example: with the stack dashboard, A, B, an action to C using this leaves
 * only C.
 */
internal fun NavActionBuilder.popUpTo(
    popUpToDest: Int = R.id.navDashboard,
    inclusive: Boolean = true,
) {
    navOptions {
        // Inside navOptions the receiver is NavOptionsBuilder, and only its popUpTo accepts a
        // trailing lambda. So this is not a recursive call to the enclosing helper. this.inclusive
        // is the builder's field; the right-hand inclusive is the parameter.
        popUpTo(popUpToDest) {
            this.inclusive = inclusive
        }
    }
}

/**
 * The builder objects' other name for [popUpTo]: pops up to [popUpToDest] (inclusive) before
 * navigating.
 */
internal fun NavActionBuilder.applyActionArguments(popUpToDest: Int = R.id.navDashboard) = popUpTo(popUpToDest)

/**
 * Gives the action the list arguments' defaults (no list name, position -1), the values a screen
 * reads when it was not opened from a list.
 */
internal fun addListArguments(action: NavActionBuilder) {
    action.defaultArguments["listName"] = null
    action.defaultArguments["listItemPosition"] = -1
}
