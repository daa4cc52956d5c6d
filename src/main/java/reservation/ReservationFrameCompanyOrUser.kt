/*
 * A Serializable name and uuid pair, which Reservation uses for both its company and its user.
 */
package reservation

import java.io.Serializable

data class ReservationFrameCompanyOrUser(
    val name: String?,
    val uuid: String?,
) : Serializable
