/*
 * Sets destination id 24 on the action, the same value SwpActionConfigurator3 assigns.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpActionConfigurator4: Function1<NavActionBuilder, Unit> {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 24
    }
}
