package com.mitanix.feature_report.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.mitanix.baseapp.data.json.entity.LocationJson

/**
 * The locations a report can be about.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ReportLocationsResponseJson(
    val locations: List<LocationJson>
)
