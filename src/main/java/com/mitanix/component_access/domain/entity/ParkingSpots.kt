/*
 * Holds spot tallies as nullable Longs; the fields are var, so instances can change.
 */
package com.mitanix.component_access.domain.entity

data class ParkingSpots(
    var free: Long?,
    var occupied: Long?,
    var reserved: Long?,
    var poolFree: Long?,
    var total: Long?
)
