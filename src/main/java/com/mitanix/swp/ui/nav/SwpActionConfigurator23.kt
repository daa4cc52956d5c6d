/*
 * Sets destination id 37, the same value SwpActionConfigurator27 assigns, on the action.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpActionConfigurator23: Function1<NavActionBuilder, Unit> {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 37
    }
}
