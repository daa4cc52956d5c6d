package poll

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.component_poll.domain.entity.Poll

/**
 * What the feature screens ask of the navigation for the poll screens; NavigationRouter
 * implements it (openScreenNNN follows action or destination NNN of the graph).
 */
interface PollNavigator {
    fun openScreen67()
    fun showPoll(poll: Poll, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
}
