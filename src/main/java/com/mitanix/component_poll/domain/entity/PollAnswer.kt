/*
 * Serializable model of one poll answer, holding its vote count and mutable display state (whether
 * it was voted, its percentage and whether results show), with hand-written hashing and equality.
 */
package com.mitanix.component_poll.domain.entity

import java.io.Serializable

data class PollAnswer(
    val answer: String? = null,
    val id: Long,
    val questionId: Long,
    val totalPollsByAnswer: Int? = null,
    var isVoted: Boolean = false,
    var answerPercentage: Int? = null,
    var showResult: Boolean = false
): Serializable {
    /**
     * Folds each property into the hash with the multiplier 31; a null answer or null integer
     * counts as 0, so null and 0 for answerPercentage hash alike.
     */
    override fun hashCode(): Int {
        var result = answer?.hashCode() ?: 0
        result = 31 * result + id.hashCode()
        result = 31 * result + questionId.hashCode()
        result = 31 * result + (totalPollsByAnswer ?: 0)
        result = 31 * result + isVoted.hashCode()
        result = 31 * result + (answerPercentage ?: 0)
        result = 31 * result + showResult.hashCode()
        return result
    }

    // Equality ignores questionId and totalPollsByAnswer
    override fun equals(other: Any?): Boolean {
       // Comparison includes the mutable isVoted, answerPercentage and showResult, so changing
       // them alters which answers count as equal.
       return other is PollAnswer &&
                id == other.id &&
                answer == other.answer &&
                isVoted == other.isVoted &&
                answerPercentage == other.answerPercentage && showResult == other.showResult
    }

}
