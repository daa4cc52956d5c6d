package com.mitanix.component_reservation.domain.entity

/** Kind of bookable item: a product booked as a whole, or an asset with a counted quantity. */
enum class ReservationAssetType {
    PRODUCT,
    ASSET
}
