/*
 * Sends a navigation action to R.id.navDashboard and trims the back stack to id 12.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.park125.R
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda17_1 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = R.id.navDashboard
        // Entries above 12 are popped when navigating; 12 itself remains, as inclusive keeps its
        // default.
        p.popUpTo(12)
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda17_1()
    }
}
