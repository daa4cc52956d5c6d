/*
 * The file reference of a document: a required id plus optional uuid, url and thumbnail_pattern
 * strings.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class DocumentFileJson(
    val id: Long,
    val uuid: String? = null,
    val url: String? = null,
    val thumbnail_pattern: String? = null
)
