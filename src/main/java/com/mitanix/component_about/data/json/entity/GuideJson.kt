/*
 * One guide entry: a required id; an optional name, type, company, subtitle and text; a cover
 * image; and a list of attachments.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GuideJson(
    val id: Long,
    val name: String? = null,
    val type: String? = null,
    val company: String? = null,
    val subtitle: String? = null,
    val text: String? = null,
    val cover_image: ImageJson? = null,
    val attachments: List<GuideAttachmentJson>? = null
)
