/*
 * Sets the destination id of the passed action builder to 17, nothing else.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpActionConfigurator12: Function1<NavActionBuilder, Unit> {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 17
    }
}
