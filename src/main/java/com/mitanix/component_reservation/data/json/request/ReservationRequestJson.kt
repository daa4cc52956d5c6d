/*
 * Body of a reservation create or edit request: the time range and product go out under date_from,
 * date_to and product_id, plus optional text and add-on answers.
 */
package com.mitanix.component_reservation.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ReservationRequestJson(
    @Json(name = "date_from") val start: String,
    @Json(name = "date_to") val end: String,
    @Json(name = "product_id") val productId: Long,
    val additional_info_text: String?,
    val fields: List<CreateEditReservationAddOnFieldJson>?
)
