/*
 * Holds one event from the server. Only id is required; every other field, including the dates
 * kept as plain strings, gps and images, defaults to null when the JSON leaves it out.
 */
package com.mitanix.component_event.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import location.GpsJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EventJson(
    val id: Long,
    val name: String? = null,
    val description: String? = null,
    val date_from: String? = null,
    val date_to: String? = null,
    val date_humanized: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val url: String? = null,
    val place_name: String? = null,
    val source: String? = null,
    val gps: GpsJson? = null,
    val images: List<ImageJson>? = null
)
