/*
 * Moshi model of a page: a required id and an optional image list.
 */
package com.mitanix.baseapp.data.json

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PageJson(
        val id: Long,
        val images: List<ImageJson>?)
