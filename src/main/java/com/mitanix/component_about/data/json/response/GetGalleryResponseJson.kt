/*
 * Wraps an optional list of galleries, which is null when the key is absent or null.
 */
package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_about.data.json.entity.GalleryJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetGalleryResponseJson(
    val galleries: List<GalleryJson>? = null
)
