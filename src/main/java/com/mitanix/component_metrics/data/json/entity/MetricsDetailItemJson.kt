/*
 * JSON form of one metric's detail: id is required, and every other field, including the gallery
 * and the store links, may be null.
 */
package com.mitanix.component_metrics.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class MetricsDetailItemJson(
    val id: Long,
    val name: String?,
    val overline: String?,
    val underline: String?,
    val text: String?,
    val gallery: List<ImageJson>?,
    val url: String?,
    val app_store: String?,
    val google_play: String?
)
