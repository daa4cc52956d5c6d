/*
 * Shows one poll and its answer options. Observers on the view model's poll and answers push data
 * into a header text, an answer RecyclerView, a send button and a results message. onViewCreated
 * must install the PollAnswerAdapter before bindObservers runs, because bindPoll and bindAnswers
 * cast the list's adapter to that type. Answer taps go to viewModel::toggleAnswer, and the send
 * button calls sendAnswers.
 */
package com.mitanix.feature_poll.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_poll.domain.entity.Poll
import com.mitanix.component_poll.domain.entity.PollAnswer
import com.mitanix.component_poll.domain.entity.PollAnswerType
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import com.mitanix.feature_poll.R
import com.mitanix.feature_poll.databinding.FragmentPollDetailBinding
import poll.adapter.PollAnswerAdapter
import ui.extensions.setVisibleOrGone

class PollDetailFragment : BaseSwpDetailFragment<FragmentPollDetailBinding, PollItemViewModel>(
    PollItemViewModel::class, R.layout.fragment_poll_detail
) {
    override val screenName = "Polls_PollDetail"

    override val pages: List<View>? get() = run {
        // Built on each read from the current view. If it is read before the view exists, the null
        // result fails the cast and throws.
        listOf(view?.findViewById<View>(R.id.pollQuestionTextView) as TextView)
    }

    private fun bindPoll(poll: Poll) {

        binding.pollTypeTextView.apply {

            text = when {
                // The branches are checked in order, so the voted cases win over the answer type.
                // A null isVoted, or a voted poll whose keepResultsForMyself is null, falls
                // through to the answer-type text.
                poll.isVoted == true && poll.keepResultsForMyself == false -> {
                    getString(R.string.poll_results_shown_to_you_and_users_who_took_part, (poll.totalPollsByQuestion ?: 0).toString())
                }
                poll.isVoted == true && poll.keepResultsForMyself == true -> {
                    getString(R.string.poll_results_shown_to_you_only)
                }
                poll.options == PollAnswerType.MULTIPLE -> getString(R.string.multiple_answers_possible)
                else -> getString(R.string.single_answer)
            }
        }

        // A null options value leaves the adapter's answer type unchanged.
        poll.options?.let {
            (binding.rvPollAnswers.adapter as PollAnswerAdapter).setAnswerType(it)
        }

    }

    private fun bindAnswers(answers: List<PollAnswer>?) {
        answers?.let {
            (binding.rvPollAnswers.adapter as PollAnswerAdapter).apply {
                setAnswers(it)
            }
        }

        // True if at least one answer is marked voted; a null list gives false.
        val isVoted = answers?.map { it.isVoted }.orEmpty().contains(true)

        // An empty list gives true, because all() holds vacuously; a null list gives false.
        val showPercentages = answers?.all { it.answerPercentage != null } ?: false

        // Not voted with no percentages gives false xor false, so the button is gone. Voted with
        // every percentage present is also gone. Exactly one of the two shows it.
        binding.btnSend.setVisibleOrGone(isVoted.xor(showPercentages))

        // A null pollItem, or a null flag, compares unequal to false, so the "only you" text is
        // used.
        binding.txtSendMessage.text = if(viewModel.pollItem.value?.keepResultsForMyself == false) {
            getString(R.string.results_shown_to_participants, (viewModel.pollItem.value?.totalPollsByQuestion ?: 0).toString())
        } else {
            getString(R.string.poll_results_shown_to_you_only)
        }

        binding.txtSendMessage.setVisibleOrGone(showPercentages)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.rvPollAnswers) {
            adapter = PollAnswerAdapter(viewModel::toggleAnswer)
            // Clear existing decorations before adding the divider
            while(itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            val itemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
            ContextCompat.getDrawable(context, R.drawable.divider)?.let(itemDecoration::setDrawable)
            addItemDecoration(itemDecoration)
        }

        bindObservers()
    }

    private fun bindObservers() {
        // Tying both observers to viewLifecycleOwner stops updates once the view is destroyed.
        // Posted values still arrive when the view is recreated.
        viewModel.pollItem.observe(viewLifecycleOwner, ::bindPoll)
        viewModel.answers.observe(viewLifecycleOwner, ::bindAnswers)
        binding.btnSend.apply {
            setOnClickListener(::onSendClick)
        }
    }

    private fun showMessage(messageResId: String) {
        viewModel.postMessage(messageResId)
    }

    private fun onSendClick(v: View?) {
        viewModel.sendAnswers()
    }

}
