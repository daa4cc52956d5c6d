/*
 * Declares a nullable navigation argument that carries a LicensePlate object through the argument
 * bundle as a Serializable value.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.component_access.domain.entity.LicensePlate

object Argument61 : (NavArgumentBuilder) -> Unit {
    override fun invoke (argument: NavArgumentBuilder) {
        // SerializableType rejects classes that are not Serializable, so LicensePlate must
        // implement it.
        argument.type = NavType.SerializableType(LicensePlate::class.java)
        argument.nullable = true
    }
}
