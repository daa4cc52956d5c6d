// Part of the backend stand-in (see BackendStandIn.kt): the building's polls and voting.
// Bodies follow the app's Json classes: GetPollListResponseJson {polls: [PollJson]},
// CreatePollAnswerRequestJson {answers: [id]}, SendPollAnswerResponseJson {poll: PollJson}.
// A vote is stored in BackendState.polls, per user: the answers' counts grow and the poll is then
// reported as voted to its voter (the signed-in caller); their second vote is refused.
package standin.backend

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object PollEndpoints {

    class Answer(val id: Long, val text: String, var count: Int)

    /** One user's vote: the answers chosen, and when. */
    class Vote(val answers: List<Long>, val date: String = ISODateTimeFormat.dateTimeNoMillis().print(DateTime.now(DateTimeZone.UTC)))

    class Poll(
        val id: Long, val question: String, val options: String, val keepResultsForMyself: Boolean,
        val answers: List<Answer>, val votes: MutableMap<Long, Vote> = mutableMapOf() // user id to vote
    )

    fun install(backend: BackendStandIn) = with(backend) {
        fun pollJson(poll: Poll, vote: Vote?): Map<String, Any?> = mapOf(
            "id" to poll.id,
            "question" to poll.question,
            "options" to poll.options,
            "type" to "poll",
            "is_valid" to true,
            "is_expired" to false,
            "is_voted" to (vote != null),
            "can_modify" to false,
            "keep_results_for_myself" to poll.keepResultsForMyself,
            "answers_total" to poll.answers.size,
            "total_polls_by_question" to poll.answers.sumOf { it.count },
            "vote_date" to vote?.date,
            "answers" to poll.answers.map {
                mapOf("id" to it.id, "answer" to it.text, "question_id" to poll.id,
                    "total_polls_by_answer" to it.count, "is_voted" to (vote?.answers?.contains(it.id) == true))
            }
        )

        route("GET", "polls") { call ->
            val me = call.user()
            json(mapOf("polls" to call.state.polls.map { poll -> pollJson(poll, me?.let { poll.votes[it.id] }) }))
        }

        // One vote per user and poll; a single-answer poll takes exactly one answer.
        route("POST", "polls/{pollId}/answers") { call ->
            val poll = call.state.polls.firstOrNull { it.id == call.pathParams["pollId"]?.toLongOrNull() }
                ?: return@route error(404, "no such poll")
            val me = call.user() ?: return@route error(401, "Sign in to vote")
            val chosen = (call.jsonBody()["answers"] as? List<*>)?.mapNotNull { (it as? Number)?.toLong() }.orEmpty()
            val answers = poll.answers.filter { it.id in chosen }
            when {
                me.id in poll.votes -> return@route error(422, "You have already voted in this poll")
                answers.isEmpty() || answers.size != chosen.size -> return@route error(422, "unknown answers")
                poll.options == "single" && answers.size != 1 -> return@route error(422, "one answer only")
            }
            answers.forEach { it.count++ }
            poll.votes[me.id] = Vote(chosen)
            json(mapOf("poll" to pollJson(poll, poll.votes[me.id])))
        }
    }
}
