/*
 * Lists polls in two groups, unvoted then voted, each preceded by a header row showing the group's
 * size and a label, and treats the last position as a loading row. submitList receives raw Poll
 * entities, sorts and wraps them, inserts the two headers and hands the result to the base
 * FooterAdapter. View types are chosen from each item's class, and each holder casts its item back
 * to the matching subclass.
 */
package poll.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.base.domain.AppContextHolder
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import com.mitanix.component_poll.domain.entity.Poll
import eu.dralania.swp.park125.R
import poll.adapter.PollListAdapter.PollAdapterItem
import poll.adapter.PollListAdapter.PollAdapterItem.HeaderItem
import poll.adapter.PollListAdapter.PollAdapterItem.PollItem
import poll.adapter.PollListAdapter.PollItemDiffCallback

class PollListAdapter : FooterAdapter<PollAdapterItem>(PollItemDiffCallback) {

    /**
     * The single view id held here is what sharedElementIds reports to the base adapter.
     */
    private var spanSizes: List<Int> = listOf(R.id.poll_question)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<PollAdapterItem> {
        return when (viewType) {
            R.layout.item_poll -> PollViewHolder(parent.inflateView(viewType))
            R.layout.item_poll_header -> HeaderViewHolder(parent.inflateView(viewType))
            R.layout.item_loading -> LoadingHolder(parent.inflateView(viewType))
            else -> throw Throwable("unknown viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The last position is always the loading row, whatever item sits there.
            itemCount == position + 1 -> R.layout.item_loading
            getItem(position) is PollItem -> R.layout.item_poll
            getItem(position) is HeaderItem -> R.layout.item_poll_header
            else -> R.layout.item_loading
        }
    }

    // The submitted list holds Poll entities; they are wrapped and grouped under headers here
    override fun submitList(list: List<PollAdapterItem>?) {
        // Callers must pass Poll entities despite the declared type; a null list is taken as empty.
        val polls = list.orEmpty() as List<Poll>
        // Polls whose isVoted is null, if any, fall in neither count.
        val countOfPolls = polls.count { it.isVoted == false }
        val countOfVotedPolls = polls.count { it.isVoted == true }
        // compareValues puts false before true and the sort is stable, so unvoted polls come first
        // in their original order.
        val pollList = polls.sortedWith(PollComparator()).map { PollItem(it) }
            .toMutableList() as MutableList<PollAdapterItem>
        // Example: 3 unvoted and 2 voted polls put the first header at 0, unvoted polls at 1 to 3,
        // the voted header at 4 (countOfPolls + 1) and voted polls at 5 and 6.
        pollList.add(0, HeaderItem(countOfPolls.toLong() to AppContextHolder.getContext().getString(R.string.poll_header_not_voted)))
        pollList.add(countOfPolls + 1, HeaderItem(countOfVotedPolls.toLong() to AppContextHolder.getContext().getString(R.string.poll_header_voted)))
        super.submitList(pollList)
    }

    override val sharedElementIds: List<Int> get() = spanSizes

    private class PollComparator : Comparator<Poll> {
        override fun compare(poll1: Poll, poll2: Poll): Int {
            // compareValues orders null before false.
            return compareValues(poll1.isVoted, poll2.isVoted)
        }
    }

    inner class PollViewHolder(view: View) : ItemHolder<PollAdapterItem>(view) {
        private val questionView: TextView = view.findViewById(R.id.poll_question)
        private val statusView: TextView = view.findViewById(R.id.poll_status)

        override fun bind(data: PollAdapterItem) {
            // The cast holds because getItemViewType picks this holder only for PollItem rows.
            val poll = (data as PollItem).pollItem
            questionView.text = poll.question
            statusView.text = itemView.context.getString(
                if (poll.isVoted == true) R.string.poll_status_voted else R.string.poll_status_not_voted
            )
        }
    }

    inner class HeaderViewHolder(view: View) : ItemHolder<PollAdapterItem>(view) {
        private val countView: TextView = view.findViewById(R.id.header_count)
        private val labelView: TextView = view.findViewById(R.id.header_title)

        override fun bind(data: PollAdapterItem) {
            val (num, label) = (data as HeaderItem).headerItem
            countView.text = num.toString()
            labelView.text = label
        }
    }

    sealed class PollAdapterItem {
        class HeaderItem(val headerItem: Pair<Long, String>) : PollAdapterItem()

        class PollItem(val pollItem: Poll) : PollAdapterItem()
    }

    object PollItemDiffCallback : DiffUtil.ItemCallback<PollAdapterItem>() {
        /**
         * Headers match on their count alone, so a header whose count changes is treated as a new
         * item; items of different kinds are reported as the same.
         */
        override fun areItemsTheSame(oldItem: PollAdapterItem, newItem: PollAdapterItem): Boolean {
            return if (oldItem is HeaderItem && newItem is HeaderItem) {
                oldItem.headerItem.first == newItem.headerItem.first
            } else if (oldItem is PollItem && newItem is PollItem) {
                oldItem.pollItem.id == newItem.pollItem.id
            } else {
                true
            }
        }

        /**
         * Always false, so every matched item is rebound on each submitted list.
         */
        override fun areContentsTheSame(oldItem: PollAdapterItem, newItem: PollAdapterItem): Boolean = false
    }
}
