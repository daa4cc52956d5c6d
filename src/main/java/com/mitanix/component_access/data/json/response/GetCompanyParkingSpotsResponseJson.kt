/*
 * Models a response listing companies, each reading its spots_allowed object into spotsAllowed,
 * whose bookable count may be null.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetCompanyParkingSpotsResponseJson(val companies: List<CompanyJson>) {

    @Keep
    @JsonClass(generateAdapter = true)
    data class CompanyJson(@Json(name = "spots_allowed") val spotsAllowed: SpotsAllowedJson)

    @Keep
    @JsonClass(generateAdapter = true)
    data class SpotsAllowedJson(val bookable: Int?)
}
