package com.mitanix.feature_poll.ui.view

import app.ui.footer.FooterAdapter
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.feature_poll.R
import com.mitanix.feature_poll.databinding.FragmentPollListBinding
import poll.adapter.PollListAdapter
import poll.adapter.PollListAdapter.PollAdapterItem
import com.mitanix.feature_poll.ui.viewmodel.PollListViewModel

/**
 * Shows the poll list through the shared toolbar list base class. A tap on a card is forwarded to
 * the view model along with shared-element data for the transition into the detail screen.
 */
class PollListFragment : BaseSwpListToolbarFragment<FragmentPollListBinding, PollListViewModel, PollAdapterItem>(PollListViewModel::class, R.layout.fragment_poll_list) {
    override val screenName = "Polls_PollsList"

    /**
     * Created on first access, then reused for the life of this fragment instance.
     */
    override val adapter: FooterAdapter<PollAdapterItem> by lazy {
        PollListAdapter().apply {
            clickWithSharedCallback = { poll, sharedContainerId, adapterPosition, listExtras ->
                viewModel.onPollTapped((poll as PollAdapterItem.PollItem).pollItem, sharedContainerId, adapterPosition, listExtras)
            }
        }
    }

    override var titleResId: Int? = R.string.polls_list_title

    /**
     * Hard-coded to true on every read.
     */
    override val isOffline: Boolean
        get() = true
}
