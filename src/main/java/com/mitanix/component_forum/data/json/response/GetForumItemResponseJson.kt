/*
 * Holds four optional parts, each defaulting to null, with the same field names and types as
 * StreamItemJson; nothing in the type requires exactly one part to be present.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.NewsJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetForumItemResponseJson(
    val forum_market: MarketJson? = null,
    val forum_post: PostJson? = null,
    val news: NewsJson? = null,
    val offer: SpecialOfferJson? = null
)
