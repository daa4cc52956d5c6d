/*
 * Supplies one ForumListFragment tab per ForumListType for a view pager. Each fragment is created
 * the first time its position is requested and is then cached in pages. setListTypes replaces the
 * whole list with empty slots. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
 * makes the pager drop and re-request every page.
 */
package forum.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.ui.view.ForumListFragment

class ForumPagerAdapter(
    private val context: Context?,
    fm: FragmentManager,
    private val newForumItemCreated: Boolean
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var pages: MutableList<Pair<ForumListType, ForumListFragment?>> = mutableListOf()

    override fun getItem(position: Int): Fragment {
        // The created fragment is stored back into the slot, so later calls for this position
        // return the same instance until setListTypes resets it.
        var fragment: ForumListFragment? = pages[position].second
        if (fragment == null) {
            fragment = ForumListFragment.newInstance(pages[position].first, newForumItemCreated)
            pages[position] = pages[position].first to fragment
        }
        return fragment
    }

    override fun getCount() = pages.size

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    /**
     * A type with no title resource, or a null context, gives a null title.
     */
    override fun getPageTitle(position: Int): CharSequence? =
        pages[position].first.typeNameResId?.let { context?.getString(it) }

    fun setListTypes(forumListTypes: List<ForumListType>) {
        pages = forumListTypes.map<ForumListType, Pair<ForumListType, ForumListFragment?>> { it to null }
            .toMutableList()
        notifyDataSetChanged()
    }
}
