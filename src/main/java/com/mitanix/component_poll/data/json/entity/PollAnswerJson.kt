/*
 * Holds one answer option of a poll as it comes in JSON; only id is required.
 */
package com.mitanix.component_poll.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PollAnswerJson(
    val id: Long,
    val answer: String?,
    val question_id: Long?,
    val total_polls_by_answer: Int?,
    val is_voted: Boolean?
)
