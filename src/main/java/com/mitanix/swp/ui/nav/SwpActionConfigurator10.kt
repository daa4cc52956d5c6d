/*
 * Action block that sets only the built action's destination id, to 21.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpActionConfigurator10: Function1<NavActionBuilder, Unit> {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 21
    }
}
