package guest

import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType

/**
 * What the feature screens ask of the navigation for the forum, canteen, report, elevator and developer screens; NavigationRouter
 * implements it (openScreenNNN follows action or destination NNN of the graph).
 */
interface GuestNavigator {
    fun openForumList(type: ForumListType?)
    fun openScreen48()
    fun openScreen16()
    fun showScreen16()
    fun openScreen907()
    fun showCanteenItem(canteenItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openCanteenDetail(canteenItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openScreen902()
    fun openScreen33()
    fun openScreen903()
    fun openScreen908()
    fun openScreen47()
    fun openScreen21()
    fun openScreen1103()
    fun openScreen1102()
    fun openScreen1700()
    fun showScreen48()
    fun openScreen1101()
    fun openScreen1100()
    fun showScreen21()
    fun openScreen904()
    fun showForumItem(forumItemType: ForumItemType, forumItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun showScreen33()
}
