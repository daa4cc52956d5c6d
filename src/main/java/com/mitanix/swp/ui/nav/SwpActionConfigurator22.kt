/*
 * Sets destination id 40, the same literal SwpActionConfigurator29 uses, on the action.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpActionConfigurator22: Function1<NavActionBuilder, Unit> {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 40
    }
}
