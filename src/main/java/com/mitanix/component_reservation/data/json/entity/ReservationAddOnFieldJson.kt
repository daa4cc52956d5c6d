/*
 * Moshi model of one reservation add-on field, which can nest child fields of the same type. value
 * is untyped, and parentId is mutable and defaults to null.
 */
package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ReservationAddOnFieldJson(
    val id: Int?,
    val value: Any?,
    val max: Int?,
    val min: Int?,
    val options: List<ReservationAddOnOptionJson>?,
    val type: String?,
    val required: Boolean?,
    val label: String?,
    val fields: List<ReservationAddOnFieldJson>?,
    var parentId: Int? = null
)
