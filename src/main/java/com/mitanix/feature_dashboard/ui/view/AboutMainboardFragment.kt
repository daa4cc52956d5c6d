/*
 * Hosts a tabbed pager of dashboard pages. The base fragment calls back here for the tab strip,
 * pager, adapter, page limit, title and back-button flag. The page list is fixed on first use: the
 * about page always comes first, and the neighbourhood page is added only when the build config
 * enables it.
 */
package com.mitanix.feature_dashboard.ui.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.feature_dashboard.ui.adapter.DashboardPagerAdapter
import com.mitanix.feature_dashboard.ui.viewmodel.AboutMainboardViewModel
import dashboard.databinding.AboutMainboardBinding
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.string as StringRes

class AboutMainboardFragment :
    BaseSwpViewPagerFragment<AboutMainboardBinding, AboutMainboardViewModel>(
        classType = AboutMainboardViewModel::class,
        layoutId = LayoutIds.aboutMainboard
    ) {

    /**
     * Both lookups return null until the fragment's view exists.
     */
    override fun getTabLayout(): TabLayout? = view?.findViewById<View>(ResourceIds.tabLayout) as? TabLayout

    override fun getViewPager(): ViewPager? = view?.findViewById(ResourceIds.viewPager)

    override val screenName: String = "Home"

    override fun onPagerReady() {
    }

    override fun getPageLimit(): Int = 2

    override fun getPagerAdapter(): DashboardPagerAdapter = pagerAdapter

    /**
     * Built on first read with requireContext, so the first getPagerAdapter call must come while
     * the fragment is attached; later calls reuse the same adapter.
     */
    @get:JvmName("lazyPagerAdapter")
    private val pagerAdapter: DashboardPagerAdapter by lazy {
        DashboardPagerAdapter(requireContext(), childFragmentManager, dashboardTypes)
    }

    /**
     * Holds one or two entries: [ABOUT, NEIGHBOURHOOD] when the flag is on, otherwise just
     * [ABOUT].
     */
    private val dashboardTypes: List<DashboardType> by lazy {
        mutableListOf<DashboardType>().apply {
            add(DashboardType.ABOUT)
            if (BuildingConfig.isNeighbourhoodEnabled()) {
                add(DashboardType.NEIGHBOURHOOD)
            }
        }
    }

    /**
     * Read by getShowBackButton; nothing in this class changes it, so the back button is reported
     * as hidden.
     */
    private var pagingEnabled = false

    private val titleRes: Int = StringRes.aboutMainboardTitle

    override fun getShowBackButton(): Boolean = pagingEnabled

    override fun getTitleResId(): Int? = titleRes
}
