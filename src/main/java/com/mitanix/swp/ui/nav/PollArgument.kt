/*
 * Declares a Serializable Poll argument that is non-null and has no default, so a Poll must be
 * supplied when navigating.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.component_poll.domain.entity.Poll

object PollArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.SerializableType(Poll::class.java)
        argument.nullable = false
    }
}
