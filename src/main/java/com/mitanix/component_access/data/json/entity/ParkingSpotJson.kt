/*
 * One parking spot as read from JSON, with property names equal to its keys; only license_plate
 * may be null or absent.
 */
package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ParkingSpotJson(
    val uuid: String,
    val company_uuid: String,
    val location_uuid: String,
    val number: String,
    val occupied: Boolean,
    val is_public: Boolean,
    val status: String,
    val label: String,
    val type: String,
    val license_plate: String?,
)
