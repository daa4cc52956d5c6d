/*
 * Runs a two-stage tutorial screen: first a blurred welcome splash with start and log-in actions,
 * then a bottom sheet holding a text pager with dots and previous/next buttons over a cross-fading
 * feature image. onViewCreated hides the sheet and observes the view model's tutorial features.
 * Each delivery of features fills the pager adapter and fades the splash blur in. When no data
 * arrives and there is no network, the screen skips the tutorial and listens for the
 * connection-error dialog result to reload settings. Pressing start wires the pager, expands the
 * sheet and fades the blur out, and both finishing on the last page and pressing log in call the
 * same finish action.
 */
package com.mitanix.feature_tutorial.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mitanix.base.device.extension.isNetworkAvailable
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.animateBlurIn
import com.mitanix.baseapp.domain.utils.animateBlurOut
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.baseapp.ui.view.view.SwpDiagonalMenuLayout
import com.mitanix.component_settings.domain.entity.TutorialFeature
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import databinding.FragmentSwpTutorialBinding
import kotlin.math.roundToInt
import pagerlistener.onPageChangeListener
import eu.dralania.swp.park125.R
import tutorial.TutorialTextPagerAdapter
import ui.extensions.getContextColor
import ui.extensions.getSavedStateLiveData
import ui.extensions.setGone
import ui.extensions.setVisible
import ui.extensions.setVisibleOrGone

class SwpTutorialFragment :
    BaseSwpFragment<FragmentSwpTutorialBinding, TutorialViewModel>(
        TutorialViewModel::class, R.layout.fragment_swp_tutorial
    ) {

    override val screenName: String? = null
    /**
     * Starts hideable and hidden in onViewCreated, and stops being hideable once the sheet reaches
     * the expanded state.
     */
    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from(binding.bottomSheet) }
    /**
     * features is filled by onTutorialsLoaded, and the page listener indexes it by scrolled
     * position, so it needs an entry for each page shown.
     */
    private val pagerAdapter by lazy { TutorialTextPagerAdapter(requireContext()) }


    private fun initAdapter() = with(binding.viewPager) {
        offscreenPageLimit = 2
        adapter = pagerAdapter
        binding.dotsIndicator.setViewPager(this)
        onPageChangeListener {
            onPageScrolled { position, _, _ ->
                analytics.setCurrentScreen(requireActivity(), "Tutorial_Intro$position", null)
                binding.btnPreviousPage.setVisibleOrGone(position > 0)
                // With a count of 4, position 3 is the last page and shows finish; positions 0 to
                // 2 show next.
                binding.btnNextPage.text = getString(if (pagerAdapter.count == position + 1) R.string.tutorial_finish else R.string.tutorial_next)
                Glide.with(requireContext())
                    .load(pagerAdapter.features[position].imageResId)
                    .transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                    .into(binding.tutorialImage)
            }
        }
    }

    private fun onTutorialsLoaded(tutorialList: List<TutorialFeature>?) = with(binding) {
        blurViewSplash.post {
            if (isAdded) showBlurSplash() // the offline skip below may have taken the screen away by then
        }
        // A null list leaves whatever features the adapter already holds.
        tutorialList?.let { pagerAdapter.features = it }
        // No tutorial data and no connection: skip the tutorial and wait for the error dialog result
        if (tutorialList == null && !isNetworkAvailable()) {
            if (findNavController().currentDestination?.id != 500) {
                viewModel.onSkipTutorial()
                // Any String emitted under this saved-state key calls onConnectionError, which
                // ignores the value and reloads settings.
                getSavedStateLiveData<String>(this@SwpTutorialFragment, "internetConnectionErrorDialog")?.observe(viewLifecycleOwner, ::onConnectionError)
            }
        }
    }

    private fun onStartTutorialClicked(clickedView: View) {
        setupBottomSheet()
        // Posting defers the blur fade-out to a later pass on the UI thread, after the sheet setup
        // above has run.
        binding.blurViewSplash.post {
            hideBlurSplash()
        }
    }

    private fun onPreviousClicked(clickedView: View) = with(binding.viewPager) {
        val newIndex = currentItem - 1
        // On page 0 the new index is -1, so nothing changes.
        if (newIndex >= 0) {
            currentItem = newIndex
        }
    }

    private fun onNextClicked(clickedView: View) = with(binding.viewPager) {
        // This uses the same last-page rule as the Slg screen: index + 1 equal to the adapter
        // count ends the tutorial instead of advancing.
        if (adapter?.let { currentItem + 1 == it.count } == true) {
            viewModel.onClickFinishTutorial()
        } else {
            currentItem += 1
        }
    }

    private fun setupBottomSheet() = with(bottomSheetBehavior) {
        // The pager and its page listener are set up only here, so pages, button labels and the
        // image stay unset until start is pressed.
        initAdapter()
        binding.txtLogIn.setVisible()
        // The bottom padding is the image size minus the image padding, rounded; for example, 240
        // and 40 px give 200 px.
        binding.tutorialImage.setPadding(0, 0, 0, (context!!.resources.getDimension(R.dimen.tutorial_image_size) - context!!.resources.getDimension(R.dimen.tutorial_image_padding)).roundToInt())
        binding.layoutImprove.setGone()
        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Once fully expanded, the sheet can no longer be swiped away, which reverses
                    // the hideable flag set in onViewCreated.
                    isHideable = false
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        state = BottomSheetBehavior.STATE_EXPANDED
        // If this view or the diagonal menu is missing or of another type, return@with skips the
        // rest of the setup.
        val tutorialBackground = view?.findViewById<View>(R.id.tutorial_background) as? ConstraintLayout ?: return@with
        when {
            // When the config flag is set, the background is a flat color; otherwise it is the
            // drawable.
            viewModel.isConfigEnabled -> {
                tutorialBackground.setBackgroundColor(requireContext().getContextColor(R.color.tutorial_background))
            }
            else -> {
                tutorialBackground.background = requireContext().getDrawable(R.drawable.tutorial_background)
            }
        }
        val diagonalMenu = view?.findViewById<View>(R.id.diagonal_menu) as? SwpDiagonalMenuLayout ?: return@with
        // Uses the menu's current height, which is 0 if the view has not been laid out yet.
        diagonalMenu.setDiagonalHeight(diagonalMenu.height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet stays hidden until setupBottomSheet expands it after start is pressed.
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        binding.txtWelcome.text = getString(R.string.tutorial_welcome, BuildingConfig.buildingName)
        binding.txtLogIn.setOnClickListener { onLogInClicked(it) }
        binding.btnStartTutorial.setOnClickListener { onStartTutorialClicked(it) }
        binding.btnPreviousPage.setOnClickListener { onPreviousClicked(it) }
        binding.btnNextPage.setOnClickListener { onNextClicked(it) }
        viewModel.tutorialFeatures.observe(viewLifecycleOwner, ::onTutorialsLoaded)
    }

    private fun onLogInClicked(clickedView: View) {
        viewModel.onClickFinishTutorial()
    }

    private fun onConnectionError(error: String) {
        // The error string is not used; any dialog result leads to the same reload.
        viewModel.loadSettings()
    }

    private fun showBlurSplash() = with(binding) {
        // The 3000 ms duration is passed to the shared blur helper, which runs with this fragment
        // as its owner.
        animateBlurIn(this@SwpTutorialFragment, blurViewSplash, 3000L)
    }

    private fun hideBlurSplash() = with(binding) {
        animateBlurOut(this@SwpTutorialFragment, blurViewSplash)
    }
}
