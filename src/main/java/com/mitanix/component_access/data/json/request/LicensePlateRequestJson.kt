package com.mitanix.component_access.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body for adding or editing a license plate, in the keys LicensePlateJson reads back.
 * A null default is written as JSON null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class LicensePlateRequestJson(
    @Json(name = "license_plate") val licensePlate: String,
    val default: Boolean?
)
