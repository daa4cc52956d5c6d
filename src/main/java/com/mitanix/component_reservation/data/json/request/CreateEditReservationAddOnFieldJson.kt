/*
 * Describes one add-on field answer sent with a reservation request: an untyped value plus
 * optional child fields of the same type, so answers can nest.
 */
package com.mitanix.component_reservation.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class CreateEditReservationAddOnFieldJson(
    val id: Int,
    val value: Any?,
    val fields: List<CreateEditReservationAddOnFieldJson>?
) : Serializable
