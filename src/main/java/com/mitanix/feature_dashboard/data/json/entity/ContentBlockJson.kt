package com.mitanix.feature_dashboard.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * One content block; dashboard is the apiType of the dashboard it belongs to.
 */
@JsonClass(generateAdapter = true)
@Keep
data class ContentBlockJson(
    val id: Long,
    val title: String?,
    val category: String?,
    val perex: String?,
    val body: String?,
    val phone_number: String?,
    val website: String?,
    val email: String?,
    val facebook: String?,
    val dashboard: String,
    val photos: List<ImageJson>?,
    val attachments: List<ContentBlockAttachmentJson>?,
)
