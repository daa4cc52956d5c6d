/*
 * Assigns destination id 26 to the action being built, leaving other fields alone.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpActionConfigurator18: Function1<NavActionBuilder, Unit> {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = 26
    }
}
