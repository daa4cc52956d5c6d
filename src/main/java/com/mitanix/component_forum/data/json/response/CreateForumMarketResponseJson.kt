/*
 * Wraps one mandatory MarketJson stored under the forum_market key, matching the JSON name
 * exactly.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateForumMarketResponseJson(
    val forum_market: MarketJson
)
