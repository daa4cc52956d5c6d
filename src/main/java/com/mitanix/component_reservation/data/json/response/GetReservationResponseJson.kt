/*
 * Moshi model of the reservation answer, which wraps one required reservations_product object that
 * GetReservationResponseJsonJsonAdapter reads.
 */
package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetReservationResponseJson(
    val reservations_product: ReservationProductJson
)
