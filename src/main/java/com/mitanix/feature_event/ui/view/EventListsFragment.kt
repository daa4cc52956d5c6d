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
import res.EventListsConstants
import res.EventViewType
import views.setVisibleOrGone

class EventListsFragment : BaseSwpViewPagerFragment<ForumListsBinding, EventListsViewModel>(EventListsViewModel::class, EventViewType.LISTS) {

    override var screenName: String? = null

    override val pagerAdapter by lazy { EventListPagerAdapter(requireContext(), childFragmentManager) }

    override val titleResId = EventListsConstants.titleRes

    override var pageLimit = 2

    override var moduleType = OfflineScreenModuleType.EVENT

    override var screenType = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN

    override fun getViewPager(): ViewPager = dataBinding.viewPager
    override fun getTabLayout(): TabLayout = dataBinding.tabLayout

    override fun onPagerReady() {
        // Observed only once the pager is ready, so the adapter already exists when the list types
        // arrive.
        viewModel.listTypes.observe(viewLifecycleOwner) { updatePages(it) }
    }

    private fun updatePages(list: List<EventListType>) {
        with(getViewPager().adapter as EventListPagerAdapter) {
            // Each emission replaces the adapter's whole set of list types.
            setListTypes(list)
        }
        // With zero or one list type there is nothing to switch between, so the tabs are hidden.
        dataBinding.tabLayout.setVisibleOrGone(list.size > 1)
    }
}
