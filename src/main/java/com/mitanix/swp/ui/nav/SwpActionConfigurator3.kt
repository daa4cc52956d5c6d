/*
 * Sets destination id 24 on the action, the same value SwpActionConfigurator4 assigns.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpActionConfigurator3: Function1<NavActionBuilder, Unit> {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 24
    }
}
