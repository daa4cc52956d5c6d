/*
 * Supplies one EventListFragment per EventListType tab to a ViewPager and lets the tab list be
 * replaced at runtime. Only the current fragment is resumed, per
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package app.ui.event

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.ui.view.EventListFragment

class EventPagerAdapter(private val context: Context?, fm: FragmentManager)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // Fragments are created on first request and cached per tab.
    private var tabs = mutableListOf<Pair<EventListType, EventListFragment?>>()

    fun setListTypes(forumListTypes: List<EventListType>) {
        // Replacing the list drops every cached fragment, so getItemPosition can no longer find
        // the old ones.
        tabs = forumListTypes.map<EventListType, Pair<EventListType, EventListFragment?>> { it to null }.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return tabs[position].second ?: EventListFragment
            .newInstance(tabs[position].first)
            .also { tabs[position] = tabs[position].first to it }
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItemPosition(`object`: Any): Int {
        val index = tabs.indexOfFirst { it.second === `object` }
        // Returning POSITION_NONE for an uncached fragment makes the pager remove it and call
        // getItem again.
        return if (index >= 0) index else POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Null when the type has no title resource or no context was given.
        return tabs[position].first.typeNameResId?.let { context?.getString(it) }
    }
}
