/*
 * Holds one poll as the backend sends it, with its answers nested as PollAnswerJson; every field
 * but id may be null or absent, and dates stay raw strings.
 */
package com.mitanix.component_poll.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PollJson(
    val id: Long,
    val question: String?,
    val answers: List<PollAnswerJson>?,
    val answers_total: Int?,
    val can_modify: Boolean?,
    val company: String?,
    val is_expired: Boolean?,
    val is_valid: Boolean?,
    val is_voted: Boolean?,
    val keep_results_for_myself: Boolean?,
    val options: String?,
    val total_polls_by_question: Int?,
    val type: String?,
    val valid_from: String?,
    val valid_to: String?,
    val vote_date: String?
)
