/*
 * Comment data read from JSON by Moshi; only id and content are required, and a missing date,
 * author or authorIsDeleted takes the default given here.
 */
package com.mitanix.component_forum.domain.entity

import com.mitanix.baseapp.domain.entity.User
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class ForumComment(
    var id: Long,
    val content: String,
    val date: DateTime? = null,
    val author: User? = null,
    val authorIsDeleted: Boolean = false,
    val isMy: Boolean?,
)
