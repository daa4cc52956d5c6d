/*
 * Moshi model of one departure: id is required, while all eight text fields are optional and stay
 * null when the JSON lacks them.
 */
package com.mitanix.component_transport.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PublicTransportJson(
    val id: Long,
    val departure_station: String? = null,
    val departure_time: String? = null,
    val next_station: String? = null,
    val destination_station: String? = null,
    val line_name: String? = null,
    val type: String? = null,
    val background_color: String? = null,
    val text_color: String? = null
)
