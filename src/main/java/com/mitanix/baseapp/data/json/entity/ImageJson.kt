/*
 * Image with a required id and optional full, thumbnail and preview URLs. The preview_url property
 * keeps its JSON spelling.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ImageJson(
    val id: Long,
    val url: String? = null,
    val thumbnail: String? = null,
    val preview_url: String? = null
)
