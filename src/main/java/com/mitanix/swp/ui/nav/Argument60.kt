/*
 * Declares a navigation argument carrying a CardProvider enum value. It is not nullable and has no
 * default here.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import eu.dralania.sharryaccess.domain.entity.CardProvider

object Argument60 : (NavArgumentBuilder) -> Unit {
    override fun invoke (argument: NavArgumentBuilder) {
        argument.type = NavType.EnumType(CardProvider::class.java)
    }
}
