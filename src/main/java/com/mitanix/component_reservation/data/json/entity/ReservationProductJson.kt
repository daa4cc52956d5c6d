/*
 * Holds one reservable product as read from JSON; only id is required, and every other property
 * may be absent or null.
 */
package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ReservationProductJson(
    val id: Long,
    val annotation: String?,
    val images: List<ImageJson>?,
    val location: String?,
    val max_reservation_before: Int?,
    val name: String?,
    val next_available_frame: ReservationFrameJson?,
    val status: String?,
    val week_status: String?,
    val type: String?,
    val count: Int?,
    val time_from: String?,
    val time_to: String?,
    val company: ReservationCompanyJson?,
    val is_additional_info_required: Boolean?,
    val is_sensitive: Boolean?,
    val is_bookable: Boolean?,
    val additional_info_question: String?,
    val fields: List<ReservationAddOnFieldJson>?
)
