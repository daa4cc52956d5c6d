package com.mitanix.component_access.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Body of a new parking reservation: the spot and the ISO date-times it is booked from and to.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CreateParkingReservationRequestJson(
    val parking_spot_uuid: String,
    val date_from: String,
    val date_to: String
)
