/*
 * Configures a collapsing app bar for fragments built on BaseSwpFragment, and lets subclasses
 * choose the title, the back button and whether the collapsing bar is used at all. When the bar is
 * enabled, onViewCreated styles the CollapsingToolbarLayout, makes the Toolbar the support action
 * bar and registers an offset listener. As the bar scrolls, that listener resizes the diagonal
 * layout and its icon overlay and fades the header content. When the bar is disabled, those views
 * are hidden instead.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout
import com.mitanix.baseapp.ui.view.view.SwpDiagonalOvaIconOverlayLayout
import kotlin.math.abs
import kotlin.reflect.KClass
import ui.extensions.getFragmentColor
import ui.extensions.loadFont
import ui.extensions.setGone
import eu.dralania.swp.park125.R.color as ResourceColors
import eu.dralania.swp.park125.R.dimen as DimenIds
import eu.dralania.swp.park125.R.font as ResourceFonts
import eu.dralania.swp.park125.R.id as ResourceIds

abstract class BaseSwpToolbarFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseFragmentViewModel>(
        classType: KClass<VIEW_MODEL>,
        layoutId: Int
) : BaseSwpFragment<DATA_BINDING, VIEW_MODEL>(classType, layoutId) {

    /**
     * Lazy, so the dimension is read on first use. That first use is the first offset callback,
     * when the fragment is attached; reading it while detached would throw on `context!!`.
     */
    private val diagonalFrameLayoutMaxHeight: Int by lazy { context!!.resources.getDimension(DimenIds.diagonalMaxHeight).toInt() }

    /**
     * Stays null unless a subclass overrides getTitleResId, so the title falls back to a single
     * space.
     */
    private var titleResId: Int? = null
    private val showBackButton = true
    private val collapsingToolbarEnabled = true

    /**
     * Request layout for the diagonal frame layout.
     */
    private fun requestDiagonalLayout() {
        (view?.findViewById<View>(ResourceIds.diagonalLayout) as? SwpDiagonalLayout)
                ?.requestLayout()
    }

    /**
     * Needs a host that is an AppCompatActivity, otherwise the cast throws. The same title font is
     * used for both the collapsed and the expanded states.
     */
    private fun setupCollapsingToolbar() {
        (view?.findViewById<View>(ResourceIds.collapsingToolbar) as? CollapsingToolbarLayout)?.apply {
            setCollapsedTitleTypeface(loadFont(context, ResourceFonts.titleFont))
            setExpandedTitleTypeface(loadFont(context, ResourceFonts.titleFont))
            title = getTitleResId()?.let { getString(it) } ?: " "
        }
        (view?.findViewById<View>(ResourceIds.toolbar) as? Toolbar)?.apply {
            (requireActivity() as AppCompatActivity).setSupportActionBar(this)
        }
        (view?.findViewById<View>(ResourceIds.appBarLayout) as? AppBarLayout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener(::forwardOffsetChanged))
        // Without a back button, the up arrow is turned off on whichever action bar was set just
        // above.
        if (getShowBackButton())
            setupBackNavigation()
        else
            (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Needs a host that is a BaseActivity. The toolbar is set as the action bar again here and
     * then handed to the activity's setupToolbar before its navigation click is wired.
     */
    private fun setupBackNavigation() {
        (view?.findViewById<View>(ResourceIds.toolbar) as? Toolbar)?.apply {
            (requireActivity() as BaseActivity).setSupportActionBar(this)
            (requireActivity() as BaseActivity).setupToolbar(this)
            // A navigation click is routed to the activity's onBackPressed.
            setNavigationOnClickListener(::onNavigationClick)
        }
        setupToolbar()
    }


    /**
     * Replaces the title set during setup. It does nothing if the view or the collapsing toolbar
     * is not present.
     */
    fun setCollapsingTitle(titleResId : Int){
        (view?.findViewById<View>(ResourceIds.collapsingToolbar) as? CollapsingToolbarLayout)?.apply {
            title = getString(titleResId)
        }
    }

    /**
     * Adapter that lets an open method serve as the listener through a function reference.
     */
    private fun forwardOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        onAppBarOffsetChanged(appBarLayout, offset)
    }

    /**
     * AppBarLayout offsets run from 0 (fully expanded) to minus totalScrollRange. The header alpha
     * is 1 minus the share scrolled, so an offset of -120 with a range of 240 gives 0.5.
     */
    open fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // With a max height of 300 and an offset of -120, the diagonal layout becomes 180 px; once
        // the offset passes -300 it is clamped to 0.
        val px = diagonalFrameLayoutMaxHeight + offset

        (view?.findViewById<View>(ResourceIds.diagonalLayout) as? SwpDiagonalLayout)?.apply {
            layoutParams.apply {
                height = if (px > 0) px else 0
                // Reassigning layoutParams makes the new height take effect.
                layoutParams = this
            }
        }

        (view?.findViewById<View>(ResourceIds.diagonalOvaIconOverlay) as? SwpDiagonalOvaIconOverlayLayout)?.apply {
            layoutParams.apply {
                // The overlay stays 180 px taller than the diagonal layout: 300 - 120 + 180 = 360.
                val s = diagonalFrameLayoutMaxHeight + offset + 180
                height = if (s > 0) s else 0
                layoutParams = this
            }
        }
        (view?.findViewById<View>(ResourceIds.headerContent) as? ConstraintLayout)?.let { view ->
            view.alpha = 1 - abs(offset.toFloat() / appBarLayout.totalScrollRange)
        }
    }

    /**
     * The clicked view is ignored.
     */
    private fun onNavigationClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Applies the same color to the expanded and collapsed title.
     */
    fun applyCollapsingTitleColor() {
        (view?.findViewById<View>(ResourceIds.collapsingToolbar) as? CollapsingToolbarLayout)?.apply {
            val titleTextColor = getFragmentColor(this@BaseSwpToolbarFragment, ResourceColors.titleColor)
            setExpandedTitleColor(titleTextColor)
            setCollapsedTitleTextColor(titleTextColor)
        }
    }

    override fun onResume() {
        super.onResume()
        (view?.findViewById<View>(ResourceIds.diagonalLayout) as? SwpDiagonalLayout)?.apply {
            // Posted so the re-layout runs after the current message, once the resumed view has
            // been processed.
            post(::requestDiagonalLayout)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A subclass that overrides this to return false gets the app bar, the collapsing toolbar,
        // the diagonal layout and the overlay hidden, and no offset listener.
        if (getCollapsingToolbarEnabled())
            setupCollapsingToolbar()
        else
        {
            (this.view?.findViewById<View>(ResourceIds.appBarLayout) as? AppBarLayout)?.apply { setGone(this@apply) }
            (this.view?.findViewById<View>(ResourceIds.collapsingToolbar) as? CollapsingToolbarLayout)?.apply { setGone(this@apply) }
            (this.view?.findViewById<View>(ResourceIds.diagonalLayout) as? SwpDiagonalLayout)?.apply { setGone(this@apply) }
            (this.view?.findViewById<View>(ResourceIds.diagonalOvaIconOverlay) as? SwpDiagonalOvaIconOverlayLayout)?.apply { setGone(this@apply) }
        }
    }

    open fun getShowBackButton(): Boolean = showBackButton

    open fun getCollapsingToolbarEnabled(): Boolean = collapsingToolbarEnabled

    open fun getTitleResId(): Int? = titleResId

}
