package com.mitanix.component_access.domain.entity

/**
 * Where the guest of a parking reservation is, from the reservation's guest_state.
 * A value the app does not know maps to UNKNOWN.
 */
enum class ParkingReservationGuestState {
    INSIDE,
    OUT,
    UNKNOWN;

    companion object {
        fun from(value: String?): ParkingReservationGuestState =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
