/*
 * One attachment of a guide: a required id, an optional file_name and rank, an image-typed file_id
 * and an integer about_guide_id.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GuideAttachmentJson(
    val id: Long,
    val file_name: String? = null,
    val rank: Int? = null,
    val file_id: ImageJson? = null,
    val about_guide_id: Int? = null
)
