/*
 * One choice of an add-on field: a nullable id and label.
 */
package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ReservationAddOnOptionJson(
    val id: Int?,
    val label: String?
)
