/*
 * Wraps a single non-null content string for JSON conversion with Moshi.
 */
package com.mitanix.component_forum.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateForumCommentRequestJson(
    val content: String
)
