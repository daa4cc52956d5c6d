/*
 * Holds a user photo record for Moshi. Every field is nullable and defaults to null, so any key
 * may be absent.
 */
package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AcsUserPhotoJson(
    val id: Long? = null,
    val uuid: String? = null,
    val url: String? = null,
    val thumbnail_pattern: String? = null,
)
