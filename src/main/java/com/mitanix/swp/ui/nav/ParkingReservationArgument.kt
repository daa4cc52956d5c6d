/*
 * Declares a Serializable argument that carries a ParkingReservation. It sets no default but is
 * marked nullable, so callers may pass null for it.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.component_access.domain.entity.ParkingReservation

object ParkingReservationArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argument: NavArgumentBuilder) {
        argument.type = NavType.SerializableType(ParkingReservation::class.java)
        argument.nullable = true
    }
}
