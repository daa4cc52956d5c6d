/*
 * Serializable domain model of one poll: its question, validity window, vote state, totals and a
 * list of possible answers.
 */
package com.mitanix.component_poll.domain.entity

import java.io.Serializable

data class Poll(
    var answers: List<PollAnswer?>?,
    val answersTotal: Int?,
    val canModify: Boolean?,
    val company: String?,
    val id: Long,
    val isExpired: Boolean?,
    val isValid: Boolean?,
    val isVoted: Boolean?,
    val keepResultsForMyself: Boolean?,
    val options: PollAnswerType?,
    val question: String?,
    val totalPollsByQuestion: Int?,
    val type: String?,
    val validFrom: String?,
    val validTo: String?,
    val voteDate: String?
):Serializable
