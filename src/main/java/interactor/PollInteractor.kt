package interactor

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.component_poll.domain.entity.Poll
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import poll.PollNavigator

/** The poll list's way to the poll detail, through the app's navigator. */
class PollInteractor : KoinComponent {
    private val navigator: PollNavigator by inject()

    fun openPollDetail(poll: Poll, sharedContainerId: String?, position: Int, extras: FragmentNavigator.Extras?) =
        navigator.showPoll(poll, sharedContainerId, position, extras)
}
