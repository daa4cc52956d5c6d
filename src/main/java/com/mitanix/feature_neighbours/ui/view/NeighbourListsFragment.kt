/*
 * Hosts a tabbed pager of neighbour lists, with one page per location pair. When the base class
 * reports the pager ready, skeleton placeholders are shown over the pager and the tab layout and
 * the view model's locationPairs are observed. Each emission hides both skeletons, shows the tabs
 * only for a non-empty list and passes the list to the pager adapter. Skeletons are cached in
 * nullable fields that onDestroyView clears, so a recreated view binds fresh ones to its new
 * binding.
 */
package com.mitanix.feature_neighbours.ui.view

import androidx.viewpager.widget.ViewPager
import skeleton.SkeletonScreen
import skeleton.ViewSkeletonBuilder as Skeleton
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.feature_neighbours.ui.adapter.NeighbourListPagerAdapter
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel
import databinding.ForumListsBinding
import eu.dralania.swp.park125.R.color as Colors
import eu.dralania.swp.park125.R.layout as FragmentLayouts
import eu.dralania.swp.park125.R.string as Strings
import ui.extensions.setVisibleOrGone

class NeighbourListsFragment : BaseSwpViewPagerFragment<ForumListsBinding, NeighbourListsViewModel>(
    NeighbourListsViewModel::class,
    FragmentLayouts.neighbourLists
) {

    /**
     * Caches behind the skeleton getters; null means no skeleton has been built for the current
     * view yet.
     */
    private var viewPagerSkeleton: SkeletonScreen? = null
    private var tabLayoutSkeleton: SkeletonScreen? = null

    /**
     * The first access builds the skeleton and shows it straight away. Later calls for the same
     * view reuse the same instance; onDestroyView drops it, so a new view builds its own.
     */
    private val skeletonViewViewPager get() = viewPagerSkeleton ?:
         Skeleton.bind(binding.viewPager)
            .load(FragmentLayouts.skeletonViewPager)
            .color(Colors.skeleton)
            .show().also { viewPagerSkeleton = it }

    /**
     * Same caching as the pager skeleton, bound to the tab layout instead.
     */
    private val skeletonViewTabLayout get() = tabLayoutSkeleton ?:
        Skeleton.bind(binding.tabLayout)
            .load(FragmentLayouts.skeletonTabLayout)
            .color(Colors.skeleton)
            .show().also { tabLayoutSkeleton = it }

    override fun onDestroyView() {
        // Dropping the caches makes the getters bind to the next view's binding rather than reuse
        // skeletons attached to destroyed views.
        viewPagerSkeleton = null
        tabLayoutSkeleton = null
        super.onDestroyView()
    }

    override val screenName: String? = "Neighbours_NeighboursList"
    override fun getTitleResId(): Int? = Strings.neighboursTitle

    override fun getPageLimit(): Int = 2
    override fun getTabLayout(): TabLayout = binding.tabLayout
    override fun getViewPager(): ViewPager = binding.viewPager
    /**
     * Built with childFragmentManager, so the pages are child fragments of this fragment.
     */
    private val listPagerAdapter by lazy { NeighbourListPagerAdapter(childFragmentManager) }
    override fun getPagerAdapter() = listPagerAdapter

    override fun onPagerReady() {
        // The first access already shows the skeleton; the explicit call also re-shows one that an
        // earlier applyLocations hid.
        skeletonViewViewPager.show()
        skeletonViewTabLayout.show()
        // Observed with viewLifecycleOwner, so the observer ends with the view rather than the
        // fragment.
        viewModel.locationPairs.observe(viewLifecycleOwner, ::applyLocations)
    }

    private fun applyLocations(locations: List<Pair<Long, String>>?) {
        skeletonViewViewPager.hide()
        skeletonViewTabLayout.hide()
        // Null or empty locations hide the tabs; one or more entries show them.
        binding.tabLayout.setVisibleOrGone(locations?.isNotEmpty() == true)

        (getViewPager().adapter as NeighbourListPagerAdapter).setLocations(locations)
    }
}
