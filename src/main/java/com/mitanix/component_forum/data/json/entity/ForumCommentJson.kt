/*
 * Holds one forum comment; content is the only required field, while id, date, author and is_my
 * may be absent.
 */
package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ForumCommentJson(
    val id: Long? = null,
    val content: String,
    val date: String? = null,
    val author: UserJson? = null,
    val is_my: Boolean? = null
)
