/*
 * Wraps one mandatory MarketJson held under the forum_market key of the JSON object.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EditForumMarketResponseJson(
    val forum_market: MarketJson
)
