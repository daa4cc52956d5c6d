/*
 * Holds an optional market and an optional post, both defaulting to null; neither, either or both
 * may be set.
 */
package com.mitanix.component_forum.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateForumItemRequestJson(
    val market: MarketJson? = null,
    val post: PostJson? = null
)
