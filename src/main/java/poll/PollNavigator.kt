package poll

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.component_poll.domain.entity.Poll

/** Opens a poll's detail (dest 68); the app's NavigationRouter implements it. */
interface PollNavigator {
    fun showPoll(poll: Poll, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
}
