package reservation.mapper

import com.mitanix.base.device.extension.DateTimeUtils
import com.mitanix.base.device.extension.DateTimeUtils.toBuildingTimezone
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import converter.Converter
import reservation.Reservation

object ReservationMapper : Converter<Reservation, ReservationJson> {
    /**
     * reservations_frames must be present. Each frame converts its own reservations back through
     * this mapper, so nesting recurses.
     */
    override fun convert(json: ReservationJson): Reservation = json.run {
        Reservation(
            dateFrom = DateTimeUtils.parseIsoDateTime(date_from).toBuildingTimezone(),
            id = id,
            reservationFrames = reservations_frames.map { ReservationFrameMapper.convert(it) },
            reservationProduct = reservations_product?.let { ReservationProductMapper.convert(it)},
            dateTo = DateTimeUtils.parseIsoDateTime(date_to).toBuildingTimezone(),
            company = company?.let { ReservationFrameCompanyOrUserMapper.convert(it)},
            user = user?.let { ReservationFrameCompanyOrUserMapper.convert(it)}
        )
    }

    fun toJson(entity: Reservation): ReservationJson {
        TODO()
    }
}
