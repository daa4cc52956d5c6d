/*
 * Pairs a required list of ForumCommentJson with optional PagingJson; an empty list is valid, a
 * missing one is not.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetForumCommentListResponseJson(
    val paging: PagingJson? = null,
    val comments: List<ForumCommentJson>
)
