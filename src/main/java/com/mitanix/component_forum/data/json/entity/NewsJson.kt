/*
 * Holds one news item: id is required; name, description, date text, comment counts, the author's
 * name as a string and images default to null.
 */
package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class NewsJson(
    val id: Long,
    val name: String? = null,
    val description: String? = null,
    val date_humanized: String? = null,
    val comments_total: Int? = null,
    val comments_new: Int? = null,
    val author_name: String? = null,
    val images: List<ImageJson>? = null
)
