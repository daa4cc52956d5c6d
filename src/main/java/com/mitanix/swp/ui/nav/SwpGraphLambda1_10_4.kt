/*
 * Sends a navigation action to the R.id.navForum destination and trims the back stack to id 32.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.park125.R
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda1_10_4 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = R.id.navForum
        // Entries above 32 are popped on navigate; 32 itself stays because inclusive keeps its
        // default.
        p.popUpTo(32)
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda1_10_4()
    }
}
