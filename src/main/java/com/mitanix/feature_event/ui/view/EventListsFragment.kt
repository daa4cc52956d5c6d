/*
 * Hosts a tabbed view pager with one page per event list type. The base fragment calls
 * onPagerReady, and only after that is the list types LiveData observed and fed into the pager
 * adapter. The tab strip is shown only when there is more than one type.
 */
package com.mitanix.feature_event.ui.view

import app.ui.event.EventPagerAdapter as EventListPagerAdapter
import androidx.viewpager.widget.ViewPager
import binding.ForumListsBinding
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel
import eu.dralania.swp.park125.R.string as EventListsConstants
import eu.dralania.swp.park125.R.layout as EventViewType
import ui.extensions.setVisibleOrGone

class EventListsFragment : BaseSwpViewPagerFragment<ForumListsBinding, EventListsViewModel>(EventListsViewModel::class, EventViewType.LISTS) {

    override var screenName: String? = null

    /**
     * The adapter is lazy because requireContext throws until the fragment is attached. It gets
     * childFragmentManager, so its pages are child fragments.
     */
    private val eventPagerAdapter by lazy { EventListPagerAdapter(requireContext(), childFragmentManager) }

    override fun getPagerAdapter() = eventPagerAdapter

    val titleResId = EventListsConstants.titleRes

    /**
     * This value is handed to the base class as the pager's page limit.
     */
    override fun getPageLimit() = 2

    override val moduleType: OfflineScreenModuleType? = OfflineScreenModuleType.EVENT

    override val screenType: OfflineScreenView.ScreenType? = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN

    override fun getViewPager(): ViewPager = binding.viewPager
    override fun getTabLayout(): TabLayout = binding.tabLayout

    override fun onPagerReady() {
        viewModel.listTypes.observe(viewLifecycleOwner) { updatePages(it) }
    }

    private fun updatePages(list: List<EventListType>) {
        // The cast assumes the pager holds the adapter returned by getPagerAdapter.
        with(getViewPager().adapter as EventListPagerAdapter) {
            setListTypes(list)
        }
        // With one list type the tabs are gone; with two or more they are visible.
        binding.tabLayout.setVisibleOrGone(list.size > 1)
    }
}
