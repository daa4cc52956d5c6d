/*
 * Holds one forum post: id is required, and the name, content, date text, comment counts, author
 * and images may be absent, defaulting to null.
 */
package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PostJson(
    val id: Long,
    val name: String? = null,
    val content: String? = null,
    val date_humanized: String? = null,
    val comments_total: Int? = null,
    val comments_new: Int? = null,
    val author: UserJson? = null,
    val images: List<ImageJson>? = null
)
