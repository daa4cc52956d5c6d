/*
 * Shows an intro pager of overlay pages with a dots indicator and one button. The button moves to
 * the next page, or on the last page asks the view model to finish the tutorial. onViewCreated
 * sets up the pager before it wires the button. While pages scroll, the page listener reports the
 * page to analytics and, for the Slg family build only, updates the button label.
 */
package com.mitanix.feature_tutorial.ui.fragment

import android.os.Bundle
import android.view.View
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import databinding.FragmentSlgTutorialBinding
import pagerlistener.onPageChangeListener
import eu.dralania.swp.park125.R
import tutorial.TutorialOverlayPagerAdapter

class SlgTutorialFragment :
    BaseSwpFragment<FragmentSlgTutorialBinding, TutorialViewModel>(
        TutorialViewModel::class, R.layout.fragment_slg_tutorial
    ) {

    override val screenName: String? = null
    private val pagerAdapter by lazy { TutorialOverlayPagerAdapter(requireContext()) }

    private fun initAdapter() = with(binding.viewPager) {
        offscreenPageLimit = 2
        adapter = pagerAdapter
        binding.dotsIndicator.setViewPager(this)
        onPageChangeListener {
            onPageScrolled { position, _, _ ->
                analytics.setCurrentScreen(requireActivity(), "Tutorial_Intro$position", null)
                if (BuildingConfig.isSlgFamily()) {
                    // The label depends on currentItem, not on the scrolled position, so it reads
                    // start only while page 0 is the selected item.
                    binding.btnFinishTutorial.setText(if (currentItem == 0) R.string.tutorial_start else R.string.tutorial_slg_next)
                }
            }
        }
    }

    private fun onNextClicked(clickedView: View) = with(binding.viewPager) {
        // With three pages, currentItem 2 gives 2 + 1 == 3, which finishes the tutorial; a null
        // adapter makes the check false, so the pager just advances.
        if (adapter?.let { currentItem + 1 == it.count } == true) {
            viewModel.onClickFinishTutorial()
        } else {
            currentItem += 1
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        binding.btnFinishTutorial.setOnClickListener { onNextClicked(it) }
    }
}
