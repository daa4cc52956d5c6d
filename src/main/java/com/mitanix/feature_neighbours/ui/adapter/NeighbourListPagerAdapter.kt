/*
 * Builds pages from (location id, name) pairs: each page is a new list fragment whose locationId
 * argument is the pair's id. setLocations treats null as empty.
 */
package com.mitanix.feature_neighbours.ui.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.mitanix.feature_neighbours.ui.view.NeighbourListFragment

/** One company list page per location (id, name); the page titles are the location names. */
class NeighbourListPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var locations: List<Pair<Long, String>> = emptyList()

    fun setLocations(locations: List<Pair<Long, String>>?) {
        this.locations = locations.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment =
        NeighbourListFragment().apply { arguments = bundleOf("locationId" to locations[position].first) }

    override fun getCount() = locations.size

    /**
     * POSITION_NONE makes the pager recreate every page after notifyDataSetChanged, so a changed
     * list keeps no old fragments.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence = locations[position].second
}
