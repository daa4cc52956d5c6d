/*
 * Shows one poll per pager page. Each bind resolves a PollItemViewModel through Koin from the item
 * at that position, gives the inner answer list the outer recycled view pool, and attaches
 * permanent observers to the view model's poll, answers and message streams. The holder keeps a
 * lambda that detaches those observers, and each bind calls it before attaching new ones. Error
 * messages go to the widget callbacks, and the action button sends the selected answers.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.animation.LayoutTransition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.component_poll.domain.entity.Poll
import com.mitanix.component_poll.domain.entity.PollAnswer
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import poll.adapter.PollAnswerAdapter
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.park125.R
import ui.extensions.setVisibleOrGone
import java.io.Serializable

class PollWidgetPagerAdapter internal constructor(
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val onActionClickListener: WidgetAdapter.WidgetCallbacks
): BaseAttachmentAdapter<Serializable, PollWidgetPagerAdapter.PollVH>(
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollVH {
        val viewItem = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_poll, parent, false)
        viewItem.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT // ViewPager2 pages must fill the pager
        return PollVH(viewItem)
    }

    override fun onBindViewHolder(holder: PollVH, position: Int) {
        super.onBindViewHolder(holder, position)
        with(holder) {
            itemView.run {
                // The delegate is lazy, so the view model is first resolved at the observeForever
                // calls below. getOrNull passes null when items is null or the position is out of
                // range.
                val viewModel: PollItemViewModel by inject(
                    parameters = { parametersOf(bundleOf("pollItem" to items?.getOrNull(position))) }
                )
                answerList.run {
                    // Sharing the pool lets answer rows be reused across pages instead of
                    // inflating a separate set for each poll.
                    setRecycledViewPool(outerRecycledViewPool)
                    // Each bind creates a fresh adapter, so answer data from the previous position
                    // is not shown.
                    adapter = PollAnswerAdapter { answerId ->
                        viewModel.toggleAnswer(answerId)
                    }
                    // Drop decorations left from a previous bind
                    while (itemDecorationCount > 0) {
                        // Removing index 0 until the count reaches zero clears every decoration,
                        // so dividers do not stack up on rebinds.
                        removeItemDecorationAt(0)
                    }
                    // 1 is the vertical orientation, which puts a divider between stacked answer
                    // rows.
                    DividerItemDecoration(
                        context,
                        1
                    ).apply { setDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.DIVIDER))) }.let { addItemDecoration(it) }
                }
                // The previous bind's observers are removed first, so only this position's view
                // model writes into the holder.
                removeObservers()
                // A null poll clears the title and leaves the answer type as it was.
                val pollObserver = Observer<Poll?> { poll ->
                    titleView.text = poll?.question
                    poll?.options?.let { options ->
                        (answerList.adapter as PollAnswerAdapter).setAnswerType(options)
                    }
                }
                val answersObserver = Observer<List<PollAnswer>?> { answers ->
                    answers?.let { (answerList.adapter as PollAnswerAdapter).setAnswers(it) }
                    val isAnyVoted = answers?.map(PollAnswer::isVoted)?.contains(true) == true
                    val areAllPercentageSet = answers?.all { it.answerPercentage != null } == true
                    // The button is visible when exactly one condition holds. A vote without
                    // percentages is visible, a vote with all percentages is gone, an empty list
                    // (all() is true) is visible, and a null list is gone.
                    actionButton.setVisibleOrGone(isAnyVoted != areAllPercentageSet)
                    val pollItem = viewModel.pollItem.value
                    val statusString = if (pollItem != null) {
                        // Only an explicit false shows the result count; true or null shows the
                        // no-results text. A null total is shown as "0".
                        if (pollItem.keepResultsForMyself == false)
                            statusView.context.getString(
                                R.string.POLL_RESULTS,
                                (pollItem.totalPollsByQuestion ?: 0).toString()
                            )
                        else
                            statusView.context.getString(R.string.POLL_NO_RESULTS)
                    } else {
                        statusView.context.getString(R.string.POLL_NO_RESULTS)
                    }
                    statusView.text = statusString
                    // The status is shown only when every answer has a percentage.
                    statusView.setVisibleOrGone(areAllPercentageSet)
                }
                val messageObserver = Observer<String> { messageResId ->
                    onActionClickListener.onErrorMessage(messageResId)
                }
                // observeForever has no lifecycle owner, so these observers stay attached until
                // removeObservers runs on the next bind.
                viewModel.pollItem.observeForever(pollObserver)
                viewModel.answers.observeForever(answersObserver)
                viewModel.messageEvents.observeForever(messageObserver)
                removeObservers = {
                    viewModel.pollItem.removeObserver(pollObserver)
                    viewModel.answers.removeObserver(answersObserver)
                    viewModel.messageEvents.removeObserver(messageObserver)
                }
                actionButton.setOnClickListener {
                    viewModel.sendAnswers()
                }
                // A new transition is created on each bind. It animates child size changes without
                // animating the pager's parents.
                val myLayoutTransition = LayoutTransition().apply {
                    setAnimateParentHierarchy(false)
                    enableTransitionType(LayoutTransition.CHANGING)
                }
                layout.layoutTransition = myLayoutTransition
            }
        }
    }

    override fun getItemCount(): Int {
        // Returns zero when items is null.
        return items?.size ?: 0
    }

    class PollVH(private val view: View): RecyclerView.ViewHolder(view) {
        val layout: LinearLayout = view.findViewById(R.id.pollLayout)
        val answerList: RecyclerView = view.findViewById(R.id.pollAnswers)
        val titleView: TextView = view.findViewById(R.id.pollTitle)
        val statusView: TextView = view.findViewById(R.id.pollStatus)
        val actionButton: Button = view.findViewById(R.id.pollAction)
        /**
         * Starts as a no-op, so the call on the first bind does nothing.
         */
        var removeObservers: () -> Unit = {}
    }
}
