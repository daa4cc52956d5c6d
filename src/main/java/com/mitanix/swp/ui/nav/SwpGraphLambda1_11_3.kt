/*
 * Sends a navigation action to R.id.navForum and pops the back stack to id 33.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import eu.dralania.swp.park125.R
import kotlin.jvm.internal.Lambda

internal class SwpGraphLambda1_11_3 private constructor() : Lambda<Unit>(1),
    (NavActionBuilder) -> Unit {
    override fun invoke(p: NavActionBuilder) {
        p.destinationId = R.id.navForum
        // Entries above 33 go on navigate; 33 stays, as inclusive is unset.
        p.popUpTo(33)
    }

    companion object {
        @JvmField
        val INSTANCE = SwpGraphLambda1_11_3()
    }
}
