package com.mitanix.component_reservation.domain.entity

/** Input kind of one add-on (additional information) field of a reservation form. */
enum class ReservationAddOnFieldType {
    TEXT,
    TEXT_FIELD,
    TEXT_AREA,
    NUMBER_FIELD,
    LISTBOX,
    TOGGLE
}
