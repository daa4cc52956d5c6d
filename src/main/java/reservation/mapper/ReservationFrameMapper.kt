/*
 * Converts reservation frames between JSON and domain form, handing each contained reservation to
 * ReservationMapper, which calls back here for that reservation's own frames. Times are parsed and
 * passed through toBuildingTimezone inbound and written with toIsoDateTime outbound.
 */
package reservation.mapper

import com.mitanix.base.device.extension.parseIsoDateTime
import com.mitanix.base.device.extension.toBuildingTimezone
import com.mitanix.base.device.extension.toIsoDateTime
import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.mitanix.component_reservation.domain.entity.ReservationFrame
import com.mitanix.component_reservation.domain.entity.ReservationStatusType
import converter.Converter
import com.mitanix.base.device.extension.toEnumOrDefault

object ReservationFrameMapper : Converter<ReservationFrame, ReservationFrameJson> {
    override fun convert(json: ReservationFrameJson): ReservationFrame = json.run {
        // The status text is read into ReservationStatusType with FREE given as the default;
        // toJson writes status.name back, and the reservations list is made mutable here.
        ReservationFrame(
            from = parseIsoDateTime(from).toBuildingTimezone(),
            to = parseIsoDateTime(to).toBuildingTimezone(),
            status = status.toEnumOrDefault(ReservationStatusType.FREE),
            reservations = reservations?.map { ReservationMapper.convert(it) }?.toMutableList()
        )
    }

    fun toJson(entity: ReservationFrame): ReservationFrameJson = entity.run {
        ReservationFrameJson(
            from = from.toIsoDateTime(),
            to = to.toIsoDateTime(),
            status = status.name,
            reservations = reservations?.map { ReservationMapper.toJson(it) }
        )
    }
}
