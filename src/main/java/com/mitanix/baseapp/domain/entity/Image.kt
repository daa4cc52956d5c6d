package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

/**
 * A remote image (url, thumbnail, preview) or a local one picked on the device (uri, path).
 */
@JsonClass(generateAdapter = true)
data class Image(
    val url: String? = null,
    val id: Long? = null,
    val thumbnail: String? = null,
    val previewUrl: String? = null,
    val uri: String? = null,
    val path: String? = null
)
