package com.mitanix.component_reservation.domain.entity

/** State of one time frame of a bookable product, as the backend's frame `status` names it. */
enum class ReservationStatusType {
    FREE,
    RESERVED,
    BLOCKED,
    SYSTEM_BUFFER_BEFORE,
    SYSTEM_BUFFER_AFTER
}
