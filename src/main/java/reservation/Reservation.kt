/*
 * A Serializable reservation spanning Joda DateTime from..to, with its frames, an optional
 * product, and optional company and user that share one name/uuid type.
 */
package reservation

import com.mitanix.component_reservation.domain.entity.ReservationFrame
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import org.joda.time.DateTime
import java.io.Serializable

data class Reservation(
    val from: DateTime,
    val id: Long,
    val reservationsFrames: List<ReservationFrame>,
    val reservationsProduct: ReservationProduct?,
    val to: DateTime,
    val company: ReservationFrameCompanyOrUser?,
    val user: ReservationFrameCompanyOrUser?,
) : Serializable
