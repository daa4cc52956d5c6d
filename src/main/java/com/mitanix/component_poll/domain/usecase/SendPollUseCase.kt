/*
 * Posts a user's selected answer ids for a poll, records an analytics result and hands the caller
 * a Result. The handler takes an Input, sends it through the injected PollApi and routes the
 * response into one of three callbacks. A body is mapped to a Poll and returned as Success, an
 * error response becomes Error with the server's user message, and a failure becomes
 * ConnectionFailed.
 */
package com.mitanix.component_poll.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_poll.data.api.PollApi
import com.mitanix.component_poll.data.json.request.CreatePollAnswerRequestJson
import com.mitanix.component_poll.domain.entity.Poll
import mapper.PollMapper
import org.koin.core.component.inject

class SendPollUseCase : BaseSwpSingleUseCase<SendPollUseCase.Input, SendPollUseCase.Result>() {
    /**
     * These getters read category, label and actionName on each access, so they see the values set
     * by the property initializers below.
     */
    override val eventName: String
        get() = category
    private val category = "ContentPolls"
    private var actionName = "SubmitTap"
    private var label = "poll"

    override val context: String
        get() = label
    override val action: String
        get() = actionName
    private val api: PollApi by inject()

    /**
     * Destructures Input into pollId and selectedAnswers, wraps the ids in the request body, and
     * each callback logs analytics and, if returnResult is non-null, delivers a matching Result.
     */
    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit =
        { (pollId, selectedAnswers), returnResult ->
            val request = CreatePollAnswerRequestJson(selectedAnswers)
            api.sendPollAnswer(pollId, request).executeWithCallbacks(onSuccess = { response ->
                var success = response.body()?.let { data ->
                    sendAnalytics(ActionResultType.SUCCESS, data.poll.id.toString())
                    returnResult?.let {
                        // PollMapper turns the response's poll into the domain Poll returned as
                        // updatedPoll.
                        it(Result.Success(updatedPoll = PollMapper.Mapper.map(data.poll)))
                    }
                }

                // Also reached when there is a body but no callback
                if (success == null)
                    sendAnalytics(ActionResultType.ERROR_INVALID_FORM)

            }, onError = { error ->
                sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
                returnResult?.let { it(Result.Error(exception = Exception(error.user_message))) }
            },
                onFailure = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    returnResult?.let { it(Result.ConnectionFailed()) }
                })
        }

    /**
     * When the success response has no body, no Result is delivered at all, only the error
     * analytics.
     */
    sealed class Result {
        data class Success(val updatedPoll: Poll) :
            Result()

        data class Error(val exception: Exception) : Result()
        /**
         * The unused nullable Void parameter gives this data class the constructor parameter it
         * needs.
         */
        data class ConnectionFailed(val nothing: Void? = null) : Result()
    }

    /**
     * Both values go to sendPollAnswer; selectedAnswers holds the chosen answer ids.
     */
    data class Input(val pollId: Long, val selectedAnswers: List<Long>)
}
