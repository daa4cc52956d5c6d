/*
 * Weather on the dashboard: temperature, text and url, each optional.
 */
package com.mitanix.feature_dashboard.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class WeatherJson(
    val temperature: Int?,
    val text: String?,
    val url: String?,
)
