package com.mitanix.feature_dashboard.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.ui.view.MainboardFragment
import fragments.withArgs

/**
 * One page per DashboardType, in list order. Only the visible page's fragment reaches the resumed
 * state.
 */
class DashboardPagerAdapter(private val context: Context, fm : FragmentManager, private val dashboardFragmentMap: List<DashboardType>) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = dashboardFragmentMap.size

    override fun getPageTitle(position: Int): CharSequence? {
        // SLG builds resolve a string resource; other builds pass swpTitleRes through directly as
        // the title.
        return if (BuildingConfig.isSlgFamily) {
            context.getString(dashboardFragmentMap[position].slgTitleRes)
        } else {
            dashboardFragmentMap[position].swpTitleRes
        }
    }

    /**
     * Called only for pages whose fragment is not already attached. Each page gets its type and a
     * hidden toolbar.
     */
    override fun getItem(position: Int): Fragment {
        return MainboardFragment().withArgs(
                "dashboardType" to dashboardFragmentMap[position],
                "showToolbar" to false
        )
    }
}
