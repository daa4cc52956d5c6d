/*
 * Action block that assigns destination id 15 to the builder it receives.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpActionConfigurator15: Function1<NavActionBuilder, Unit> {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 15
    }
}
