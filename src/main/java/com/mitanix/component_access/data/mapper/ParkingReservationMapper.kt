/*
 * Converts a reservation JSON entity into the domain ParkingReservation, reading both times
 * through one lenient parse helper and building the nested spot through ParkingSpotMapper; the
 * other fields are copied as they arrive.
 */
package com.mitanix.component_access.data.mapper

import com.mitanix.component_access.data.json.entity.ParkingReservationJson
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingReservationGuestState
import com.mitanix.component_access.domain.entity.ParkingReservationType
import converter.Converter
import org.joda.time.DateTime

/**
 * start and end are ISO date-times; a reservation whose start cannot be read is dropped (null).
 * reservation_type and guest_state map by name, unknown values to UNKNOWN.
 */
object ParkingReservationMapper : Converter<ParkingReservation, ParkingReservationJson> {

    /**
     * Overrides convert with a nullable result, so callers get null for a dropped reservation.
     */
    override fun convert(json: ParkingReservationJson): ParkingReservation? {
        // Start is parsed before anything else is built, so an unreadable start returns at once;
        // end has no such check and may stay null.
        val start = parse(json.start) ?: return null
        // reservationType compares each constant's name with reservation_type, ignoring case, and
        // takes the first hit; a null or unmatched value falls back to UNKNOWN.
        return ParkingReservation(
            uuid = json.uuid,
            arrivalUuid = json.arrival_uuid,
            companyUuid = json.company_uuid,
            deletedAt = json.deleted_at,
            employeeUuid = json.employee_uuid,
            end = parse(json.end),
            guestState = ParkingReservationGuestState.from(json.guest_state),
            isVisitor = json.is_visitor,
            licensePlate = json.license_plate,
            reservationId = json.reservation_id,
            reservationType = ParkingReservationType.values()
                .firstOrNull { it.name.equals(json.reservation_type, ignoreCase = true) }
                ?: ParkingReservationType.UNKNOWN,
            spot = ParkingSpotMapper.convert(json.spot),
            spotNumber = json.spot_number,
            spotUuid = json.spot_uuid,
            start = start,
            userUuid = json.user_uuid,
            visitorUuid = json.visitor_uuid
        )
    }

    /**
     * Returns null for a null value and, through runCatching, for any text DateTime.parse rejects,
     * so no parse exception leaves the mapper.
     */
    private fun parse(value: String?): DateTime? =
        value?.let { runCatching { DateTime.parse(it) }.getOrNull() }
}
