/*
 * Sets destination id 37 on the action, matching what SwpActionConfigurator23 assigns.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpActionConfigurator27: Function1<NavActionBuilder, Unit> {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 37
    }
}
