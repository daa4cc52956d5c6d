/*
 * Wraps the single reservation returned after creating one; the reservation key is required.
 */
package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateReservationResponseJson(
    val reservation: ReservationJson
)
