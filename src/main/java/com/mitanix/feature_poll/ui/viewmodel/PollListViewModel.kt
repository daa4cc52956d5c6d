package com.mitanix.feature_poll.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_poll.data.repository.PollListRepository
import com.mitanix.component_poll.domain.entity.Poll
import interactor.PollInteractor
import navigator.ListNavigator.ListExtras
import org.koin.core.component.inject

class PollListViewModel : BaseSwpListFragmentViewModel<PollListRepository>() {

    override val contentKey = "ContentPolls"

    override val itemType = "poll"

    override val swipedEvent: String
        get() = "PollSwiped"

    override val moreLoadEvent: String
        get() = "MoreLoad"

    private val pollInteractor by inject<PollInteractor>()

    override val repository by inject<PollListRepository>()

    fun onPollTapped(poll: Poll, sharedContainerId: String?, adapterPosition: Int, listExtras: ListExtras?) {
        // The tap is tracked before navigating, using the poll id as the event id.
        trackEvent(id = poll.id.toString(), type = "CardTap", detail = "poll")
        pollInteractor.openPollDetail(poll, sharedContainerId, adapterPosition, listExtras)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The list reloads on every resume, including a return from the poll detail screen, so
        // changes made there show up here.
        repository.refresh()
    }
}
