/*
 * Maps the parking occupancy JSON to the domain ParkingSpots by passing free, occupied, reserved,
 * pool_free and total.
 */
package com.mitanix.component_access.data.mapper

import com.mitanix.component_access.data.json.entity.ParkingSpotsJson
import com.mitanix.component_access.domain.entity.ParkingSpots
import converter.Converter

object ParkingSpotsMapper : Converter<ParkingSpots, ParkingSpotsJson> {

    /**
     * Arguments are positional, so their order must match the ParkingSpots constructor parameters.
     */
    override fun convert(json: ParkingSpotsJson): ParkingSpots =
        ParkingSpots(json.free, json.occupied, json.reserved, json.pool_free, json.total)
}
