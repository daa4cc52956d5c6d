/*
 * Converts reservations between ReservationJson and Reservation. Inbound, both dates are parsed
 * and moved with toBuildingTimezone, every frame goes through ReservationFrameMapper, and product,
 * company and user are converted only when present. Outbound, dates are written with toIsoDateTime
 * and frames converted back, so a Reservation sent through toJson and then convert again comes
 * back without product, company or user.
 */
package reservation.mapper

import com.mitanix.base.device.extension.parseIsoDateTime
import com.mitanix.base.device.extension.toBuildingTimezone
import com.mitanix.base.device.extension.toIsoDateTime
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import converter.Converter
import reservation.Reservation

object ReservationMapper : Converter<Reservation, ReservationJson> {
    override fun convert(json: ReservationJson): Reservation = json.run {
        // reservations_frames is mapped with no null check, unlike the optional parts converted
        // below.
        Reservation(
            from = parseIsoDateTime(date_from).toBuildingTimezone(),
            id = id,
            reservationsFrames = reservations_frames.map { ReservationFrameMapper.convert(it) },
            reservationsProduct = reservations_product?.let { ReservationProductMapper.convert(it)},
            to = parseIsoDateTime(date_to).toBuildingTimezone(),
            company = company?.let { ReservationFrameCompanyOrUserMapper.convert(it)},
            user = user?.let { ReservationFrameCompanyOrUserMapper.convert(it)}
        )
    }

    /** The reservation with its frames, for passing between screens; product, company and user stay behind. */
    fun toJson(entity: Reservation): ReservationJson = entity.run {
        ReservationJson(
            id = id,
            date_from = from.toIsoDateTime(),
            date_to = to.toIsoDateTime(),
            reservations_frames = reservationsFrames.map { ReservationFrameMapper.toJson(it) },
            reservations_product = null,
            company = null,
            user = null
        )
    }
}
