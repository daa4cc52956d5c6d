/*
 * Builds a Poll from its JSON, copying the fields under camelCase names and turning each answer
 * into a PollAnswer.
 */
package mapper

import com.mitanix.base.device.extension.toEnum
import com.mitanix.component_poll.data.json.entity.PollAnswerJson
import com.mitanix.component_poll.data.json.entity.PollJson
import com.mitanix.component_poll.domain.entity.Poll
import com.mitanix.component_poll.domain.entity.PollAnswer
import com.mitanix.component_poll.domain.entity.PollAnswerType
import converter.Converter

/** Poll JSON to the Poll entity; answers carry the poll's id as their question id when the JSON lacks it. */
object PollMapper : Converter<Poll, PollJson> {

    /**
     * options is uppercased before the PollAnswerType lookup, so "single" and "SINGLE" are looked
     * up alike; a null answers list stays null.
     */
    override fun convert(json: PollJson) = with(json) {
        Poll(
            answers = answers?.map { it.toEntity(id) },
            answersTotal = answers_total,
            canModify = can_modify,
            company = company,
            id = id,
            isExpired = is_expired,
            isValid = is_valid,
            isVoted = is_voted,
            keepResultsForMyself = keep_results_for_myself,
            options = options?.uppercase().toEnum<PollAnswerType>(),
            question = question,
            totalPollsByQuestion = total_polls_by_question,
            type = type,
            validFrom = valid_from,
            validTo = valid_to,
            voteDate = vote_date
        )
    }

    /**
     * A null is_voted becomes false. Example: an answer without question_id in poll 12 gets
     * questionId 12.
     */
    private fun PollAnswerJson.toEntity(pollId: Long) = PollAnswer(
        answer = answer,
        id = id,
        questionId = question_id ?: pollId,
        totalPollsByAnswer = total_polls_by_answer,
        isVoted = is_voted ?: false
    )

    /** The name the use cases call the converter by. */
    object Mapper {
        // Delegates to the outer convert, so both names give the same Poll.
        fun map(json: PollJson): Poll = convert(json)
    }
}
