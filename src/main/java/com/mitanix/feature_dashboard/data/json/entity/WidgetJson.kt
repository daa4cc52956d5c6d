package com.mitanix.feature_dashboard.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * One widget of a dashboard definition. A name or layout this app does not know reads as null.
 */
@JsonClass(generateAdapter = true)
@Keep
data class WidgetJson(
    val name: WidgetTypeJson?,
    val layout: WidgetLayoutJson?,
)
