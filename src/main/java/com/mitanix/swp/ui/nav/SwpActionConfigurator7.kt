/*
 * Unlike the numeric blocks, takes its destination id from the navEvent resource in another
 * package's R.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpActionConfigurator7: Function1<NavActionBuilder, Unit> {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = eu.dralania.swp.park125.R.id.navEvent
    }
}
