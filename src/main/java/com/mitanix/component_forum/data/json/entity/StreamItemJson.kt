/*
 * Models one stream entry as four optional parts; any key missing from the JSON leaves its part
 * null.
 */
package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class StreamItemJson(
    val forum_market: MarketJson? = null,
    val forum_post: PostJson? = null,
    val news: NewsJson? = null,
    val offer: SpecialOfferJson? = null
)
