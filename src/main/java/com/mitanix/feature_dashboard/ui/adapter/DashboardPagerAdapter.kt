/*
 * Pages through a list of DashboardType values, creating a MainboardFragment for each one, with
 * its type and showToolbar set to false in the arguments. Page titles come from a string resource
 * in SLG-family builds and from the enum name otherwise. Only the visible page's fragment is
 * resumed, as set by the adapter behaviour flag.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.ui.view.MainboardFragment
import androidx.core.os.bundleOf
import eu.dralania.swp.park125.R.string as StringRes

class DashboardPagerAdapter(private val context: Context, fm : FragmentManager, private val dashboardFragmentMap: List<DashboardType>) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = dashboardFragmentMap.size

    override fun getPageTitle(position: Int): CharSequence? {
        return if (BuildingConfig.isSlgFamily()) {
            context.getString(dashboardFragmentMap[position].slgTitleRes)
        } else {
            // For example, NEIGHBOURHOOD becomes "Neighbourhood".
            dashboardFragmentMap[position].swpTitleRes
        }
    }

    /**
     * A fresh fragment is built on each call; the state pager keeps and restores the fragments it
     * has already created.
     */
    override fun getItem(position: Int): Fragment {
        return MainboardFragment().apply { arguments = bundleOf(
                "dashboardType" to dashboardFragmentMap[position],
                "showToolbar" to false
        ) }
    }
}

/** The page title of each dashboard type (a string resource in SLG builds, its text in others). */
internal val DashboardType.slgTitleRes: Int
    get() = when (this) {
        // The when is exhaustive over the enum, so adding a DashboardType constant fails to
        // compile until it gets a title here.
        DashboardType.MAINBOARD -> StringRes.dashboard_title_mainboard
        DashboardType.PROFILE -> StringRes.dashboard_title_profile
        DashboardType.ABOUT -> StringRes.dashboard_title_about
        DashboardType.AMENITIES -> StringRes.dashboard_title_amenities
        DashboardType.NEIGHBOURHOOD -> StringRes.dashboard_title_neighbourhood
    }

/**
 * Lowercases the name and capitalises its first letter, e.g. ABOUT gives "About".
 */
private val DashboardType.swpTitleRes: CharSequence
    get() = name.lowercase().replaceFirstChar { it.uppercase() }
