/*
 * Holds one poll for a fragment, read from the "pollItem" entry of the arguments bundle. It
 * exposes the poll's answers, with vote percentages once the user has voted or the poll has
 * expired. toggleAnswer rebuilds the answer list from copies and republishes the poll, which
 * reruns the answers mapping. sendAnswers submits the selected answer ids and, on success,
 * replaces the poll with the updated one from the server; otherwise it posts a message.
 */
package com.mitanix.component_poll.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.component_poll.R
import com.mitanix.component_poll.domain.entity.Poll
import com.mitanix.component_poll.domain.entity.PollAnswer
import com.mitanix.component_poll.domain.entity.PollAnswerType
import com.mitanix.component_poll.domain.usecase.SendPollUseCase
import org.koin.core.component.inject
import com.mitanix.base.device.extension.safeLet

class PollItemViewModel(val arguments: Bundle) : BaseFragmentViewModel() {
    private val sendPollUseCase: SendPollUseCase by inject()

    val pollItem = MutableLiveData<Poll>(arguments.getSerializable("pollItem") as Poll)
    val answers: LiveData<List<PollAnswer>?> = pollItem.map { it.mapPollAnswers() }

    private fun Poll.mapPollAnswers() : List<PollAnswer>? {
        // Percentages are written into the answer objects in place before the list is returned, so
        // observers of answers receive them already filled.
        if (isVoted == true ||  isExpired == true) answers?.let { calculatePercentages(this, it.filterNotNull()) }
        return answers?.filterNotNull()
    }

    private fun calculatePercentages(poll: Poll, answers: List<PollAnswer>) {
        val totalPolls = answers.sumOf { it.totalPollsByAnswer ?: 0 }
        answers.forEach { answer ->
            val currentAnswer = answers.first { it.id == answer.id }
            // Example: counts 1 and 3 give a total of 4, so the results are 25 and 75. Counts 1
            // and 2 truncate to 33 and 66. A total of 0 yields NaN, and NaN.toInt() is 0.
            answer.answerPercentage = currentAnswer.totalPollsByAnswer?.toFloat()?.div(totalPolls)?.times(100)?.toInt() ?: 0
            answer.showResult = poll.keepResultsForMyself != true
        }
    }

    fun toggleAnswer(pollAnswerId: Long) {
        pollItem.value?.answers?.apply {
            // The answers are copied so that the republished poll holds new objects rather than
            // the mutated originals.
            val newAnswers = filterNotNull().map { it.copy() }
            if (pollItem.value?.options == PollAnswerType.SINGLE) {
                // In single-choice polls every other answer is cleared first, so at most one
                // answer stays voted after the flip below.
                newAnswers.forEach { if (it.id != pollAnswerId) it.isVoted = false }
            }
            // first throws NoSuchElementException if no answer has this id.
            val answer = newAnswers.first { it.id == pollAnswerId }
            answer.isVoted = !answer.isVoted
            pollItem.value?.answers = newAnswers
            pollItem.postValue(pollItem.value)
        }
    }

    fun sendAnswers() {
        val pollId = pollItem.value?.id
        // takeIf turns an empty selection into null, so it is treated the same way as a missing
        // poll id.
        val answersIdList = answers.value?.filter { it.isVoted }?.map { it.id }?.takeIf { it.isNotEmpty() }

        safeLet(pollId, answersIdList) { id, list ->
            sendPollUseCase.launch(SendPollUseCase.Input(id, list)) { result ->
                when (result) {
                    is SendPollUseCase.Result.Success -> pollItem.postValue(result.updatedPoll)
                    is SendPollUseCase.Result.Error -> result.exception.message?.let { postMessage(it) }
                    is SendPollUseCase.Result.ConnectionFailed -> postMessageRes(R.string.noInternetConnectionMessage)
                }
            }
        } ?: run {
            postMessageRes(R.string.please_fill_in_all_required_fields)
        }
    }
}
