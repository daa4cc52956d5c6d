package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonClass

/**
 * Result from the get license plates API
 */
@JsonClass(generateAdapter = true)
@Keep
data class GetLicensePlatesResponseJson(
    val license_plates: List<LicensePlateJson>?
)
