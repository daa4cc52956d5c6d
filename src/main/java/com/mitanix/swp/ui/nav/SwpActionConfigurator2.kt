package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

object SwpActionConfigurator2: Function1<NavActionBuilder, Unit> {
    override fun invoke(action: NavActionBuilder) {
        // Destination 5 is set here, and the list arguments are then added to the same action.
        action.destinationId = 5
        // Both optional parameters keep their default values.
        addListArguments(action)
    }
}
