/*
 * Serves one page per map entry, in the map's insertion order. getPageTitle returns the entry's
 * key, and getItem builds a new fragment of the entry's class through FragmentFactory with
 * showToolbar set to false. Each call copies the entries to a list before indexing. Only the
 * current page's fragment is resumed.
 */
package profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import factory.FragmentFactory
import ui.extensions.withArguments
import kotlin.reflect.KClass

class ProfilePagerAdapter(
    fm: FragmentManager,
    profileFragmentMap: LinkedHashMap<String, KClass<out Fragment>>

) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var fragmentMap = profileFragmentMap
    override fun getCount(): Int {
        return fragmentMap.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragmentMap.entries.toList()[position].key
    }

    override fun getItem(position: Int): Fragment {
        val fragment = fragmentMap.entries.toList()[position].value
        return FragmentFactory.create(fragment).withArguments("showToolbar" to false)
    }
}
