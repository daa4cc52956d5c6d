/*
 * Sends a navigation action to the R.id.navDashboard destination and trims the back stack.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.park125.R
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda16_6 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = R.id.navDashboard
        // On navigate, entries above destination 5 are popped; 5 stays because inclusive is not
        // set.
        p.popUpTo(5)
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda16_6()
    }
}
