/*
 * Backs the poll list. It gives the base list view model its list key, item type and analytics
 * action names, and gets the repository and poll interactor from Koin. Taps are tracked, then
 * opened through the interactor. The repository is refreshed on every resume.
 */
package com.mitanix.feature_poll.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_poll.data.repository.PollListRepository
import com.mitanix.component_poll.domain.entity.Poll
import interactor.PollInteractor
import androidx.navigation.fragment.FragmentNavigator.Extras as ListExtras
import org.koin.core.component.inject

class PollListViewModel : BaseSwpListFragmentViewModel<PollListRepository>() {

    override val listKey: String? = "ContentPolls"

    override val itemType: String? = "poll"

    override val refreshAction: String
        get() = "PollSwiped"

    override val moreLoadAction: String
        get() = "MoreLoad"

    private val pollInteractor by inject<PollInteractor>()

    override val repository by inject<PollListRepository>()

    /**
     * The tap event is recorded before navigation starts, so it is logged even if opening the
     * detail fails.
     */
    fun onPollTapped(poll: Poll, sharedContainerId: String?, adapterPosition: Int, listExtras: ListExtras?) {
        trackEvent(contentId = poll.id.toString(), action = "CardTap", itemType = "poll")
        pollInteractor.openPollDetail(poll, sharedContainerId, adapterPosition, listExtras)
    }

    /**
     * This runs on each resume, not only the first, so returning from a poll detail reloads the
     * list.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        repository.refresh()
    }
}
