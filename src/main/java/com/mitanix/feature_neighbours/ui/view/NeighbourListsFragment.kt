package com.mitanix.feature_neighbours.ui.view

import androidx.viewpager.widget.ViewPager
import com.ethanhua.skeleton.Skeleton
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.feature_neighbours.ui.adapter.NeighbourListPagerAdapter
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel
import forumbinding.ForumListsBinding
import resources.Colors
import resources.FragmentLayouts
import resources.Strings
import ui.extensions.setVisibleOrGone

class NeighbourListsFragment : BaseSwpViewPagerFragment<ForumListsBinding, NeighbourListsViewModel>(
    NeighbourListsViewModel::class,
    FragmentLayouts.neighbourLists
) {

    /**
     * The first access builds the skeleton and shows it straight away. Later calls reuse the same
     * instance.
     */
    private val skeletonViewViewPager by lazy {
         Skeleton.bind(binding.viewPager)
            .load(FragmentLayouts.skeletonViewPager)
            .color(Colors.skeleton)
            .show()
    }

    private val skeletonViewTabLayout by lazy {
        Skeleton.bind(binding.tabLayout)
            .load(FragmentLayouts.skeletonTabLayout)
            .color(Colors.skeleton)
            .show()
    }

    override fun getScreenName() = screenName
    private val screenName = "Neighbours_NeighboursList"
    override val titleRes = Strings.neighboursTitle

    override var pageLimit: Int = 2
    override val tabLayout: TabLayout get() = binding.tabLayout
    override val viewPager: ViewPager get() = binding.viewPager
    override val pagerAdapter by lazy { NeighbourListPagerAdapter(childFragmentManager) }

    /**
     * The skeletons stay up until locationPairs first emits. Observing with viewLifecycleOwner
     * removes the observer when the view is destroyed.
     */
    override fun onPagerReady() {
        skeletonViewViewPager.show()
        skeletonViewTabLayout.show()
        viewModel.locationPairs.observe(viewLifecycleOwner, ::applyLocations)
    }

    /**
     * Any emission hides both skeletons, including null or empty. Tabs are shown only for a
     * non-empty list, and the adapter still receives the list as it is, null included.
     */
    private fun applyLocations(locations: List<Pair<Long, String>>?) {
        skeletonViewViewPager.hide()
        skeletonViewTabLayout.hide()
        binding.tabLayout.setVisibleOrGone(locations?.isNotEmpty() == true)

        (viewPager.adapter as NeighbourListPagerAdapter).setLocations(locations)
    }
}
