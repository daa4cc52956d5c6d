/*
 * Maps a parking spot JSON entity to the domain ParkingSpot field by field;
 * ParkingReservationMapper also uses it for a reservation's nested spot.
 */
package com.mitanix.component_access.data.mapper

import com.mitanix.component_access.data.json.entity.ParkingSpotJson
import com.mitanix.component_access.domain.entity.ParkingSpot
import converter.Converter

object ParkingSpotMapper : Converter<ParkingSpot, ParkingSpotJson> {

    /**
     * All ten fields are copied unchanged; snake_case JSON names become camelCase properties.
     */
    override fun convert(json: ParkingSpotJson): ParkingSpot = ParkingSpot(
        uuid = json.uuid,
        companyUuid = json.company_uuid,
        locationUuid = json.location_uuid,
        number = json.number,
        occupied = json.occupied,
        isPublic = json.is_public,
        status = json.status,
        label = json.label,
        type = json.type,
        licensePlate = json.license_plate
    )
}
