/*
 * Adds a ViewPager and an optional TabLayout on top of the collapsing-toolbar fragment, taking the
 * pager, its adapter, the tabs and the page limit from subclasses. On each view creation the pager
 * is configured and then onPagerReady is called. A flag decides whether the enter transition is
 * held until the pager's first pre-draw.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import kotlin.reflect.KClass

abstract class BaseSwpViewPagerFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseFragmentViewModel>(
        classType: KClass<VIEW_MODEL>,
        layoutId: Int
) : BaseSwpToolbarFragment<DATA_BINDING, VIEW_MODEL>(classType, layoutId) {

    /**
     * False on the first view creation, so the first setup never postpones. It is set true
     * afterwards, so a later recreation of the view in the same instance does postpone.
     */
    private var enterTransitionPostponed = false

    private fun setupViewPager() {
        // The transition is postponed only when a pager exists, because only the pager's pre-draw
        // restarts it.
        if (enterTransitionPostponed && getViewPager() != null) {
            postponeEnterTransition()
        }

        getViewPager()?.apply viewPager@{
            offscreenPageLimit = getPageLimit()
            getPagerAdapter()?.let { pagerAdapter ->
                adapter = pagerAdapter
            }
            if (enterTransitionPostponed) {
                doOnPreDraw { startPostponedEnterTransition() }
            }
            getTabLayout()?.apply {
                setSmoothScrollingEnabled(true)
                setupWithViewPager(this@viewPager)
            }
        }
        // Set after setup, so it affects only the next call.
        enterTransitionPostponed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored state turns postponing off for this creation.
        if (savedInstanceState != null) {
            enterTransitionPostponed = false
        }
        setupViewPager()
        // Called after the adapter and tabs are attached.
        onPagerReady()
    }

    abstract fun getPageLimit(): Int

    abstract fun getTabLayout(): TabLayout?

    abstract fun getPagerAdapter(): androidx.viewpager.widget.PagerAdapter?

    abstract fun getViewPager(): ViewPager?

    abstract fun onPagerReady()

}
