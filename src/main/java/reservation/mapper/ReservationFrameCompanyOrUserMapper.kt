/*
 * Copies name and uuid into a ReservationFrameCompanyOrUser; ReservationMapper uses this one
 * converter for both a reservation's company and its user, each only when present.
 */
package reservation.mapper

import com.mitanix.component_reservation.data.json.entity.ReservationFrameCompanyOrUserJson
import converter.Converter
import reservation.ReservationFrameCompanyOrUser

object ReservationFrameCompanyOrUserMapper :
    Converter<ReservationFrameCompanyOrUser, ReservationFrameCompanyOrUserJson> {

    override fun convert(json: ReservationFrameCompanyOrUserJson): ReservationFrameCompanyOrUser =
        json.run {
            ReservationFrameCompanyOrUser(
                name = name,
                uuid = uuid
            )
        }
}
