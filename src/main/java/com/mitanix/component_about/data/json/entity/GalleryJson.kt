/*
 * One gallery item: a required id, an optional title and type, an integer rank and the image file.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GalleryJson(
    val id: Long,
    val title: String? = null,
    val type: String? = null,
    val rank: Int? = null,
    val file: ImageJson? = null
)
