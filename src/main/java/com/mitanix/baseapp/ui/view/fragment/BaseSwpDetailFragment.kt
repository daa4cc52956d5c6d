/*
 * Gives detail screens a shared lifecycle for their collapsing-toolbar header. onViewCreated sets
 * the starting state (title text shown, detail group hidden), gives the pages transition names
 * from the arguments, wires the toolbar, background and app bar offset listener, and registers a
 * navigation listener. postViewUpdates then hides the title text, recolours the collapsing toolbar
 * titles and fades in the detail group. It runs when the shared-element transition ends, at once
 * after a state restore, or 1200 ms after a fresh start. viewModel.isConfigEnabled chooses between
 * a flat colour and a drawable background, and whether the diagonal overlay is shown and resized.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavController
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.base.device.extension.bgWork
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.base.ui.view.ClickableListAdapter
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.ui.view.view.SwpDiagonalOvaIconOverlayLayout
import kotlin.reflect.KClass
import kotlinx.coroutines.delay
import eu.dralania.swp.park125.R.color as SkeletonDefaults
import eu.dralania.swp.park125.R.dimen as DimenIds
import eu.dralania.swp.park125.R.drawable as DrawableIds
import eu.dralania.swp.park125.R.id as ResourceIds
import org.jetbrains.anko.backgroundColor
import ui.extensions.getContextColor
import ui.extensions.getFragmentColor
import ui.extensions.setInvisible
import ui.extensions.setVisible
import ui.extensions.setVisibleOrGone

/**
 * Subclasses give a layout that may hold any of the looked-up ids; each lookup uses a safe cast,
 * so a missing or differently typed view is skipped.
 */
abstract class BaseSwpDetailFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseFragmentViewModel>
    (classType: KClass<VIEW_MODEL>, @LayoutRes layoutId: Int) :
    BaseSwpFragment<DATA_BINDING, VIEW_MODEL>(classType, layoutId) {
    
    /**
     * Read on the first app bar offset change while the config flag is on; context!! throws if the
     * fragment is detached at that moment.
     */
    private val diagonalFrameLayoutMaxHeight by lazy {
        context!!.resources.getDimension(DimenIds.diagonalFrameMaxHeight).toInt()
    }
    
    /**
     * Kept as a field and passed as the transition's end callback, so the title swap and fade wait
     * for the entry animation to finish.
     */
    private val transitionEndedListener: () -> Unit = {
        postViewUpdates()
    }
    
    /**
     * Each destination change shows the title text again, reversing what makeInvisible did;
     * holding it in a field lets onDestroyView remove this same instance.
     */
    private val destinationListener = NavController.OnDestinationChangedListener { _, _, _ ->
        (view?.findViewById<View>(ResourceIds.editToolbarTitleTextView) as? TextView)?.setVisible()
    }
    
    /**
     * Views that are tagged with transition names in onViewCreated; the default null leaves every
     * view untouched.
     */
    open val pages: List<View>? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySharedElementTransition(onEnd = transitionEndedListener)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Any IllegalArgumentException while getting the controller or removing the listener is
        // ignored, so view teardown still completes.
        try {
            (requireActivity() as BaseActivity).getNavController().removeOnDestinationChangedListener(destinationListener)
        } catch (ex: IllegalArgumentException) {
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initial view state
        (this.view?.findViewById<View>(ResourceIds.editToolbarTitleTextView) as? TextView)?.setVisible()
        (this.view?.findViewById<View>(ResourceIds.fragmentRootLayout) as? CoordinatorLayout)
            ?.let { it.backgroundColor = ContextCompat.getColor(it.context, SkeletonDefaults.rootBackgroundColor) }
        
        (this.view?.findViewById<View>(ResourceIds.collapsingToolbar) as? CollapsingToolbarLayout)
            ?.setExpandedTitleTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        view.context,
                        SkeletonDefaults.expandedTitleColor
                    )
                )
            )
        (this.view?.findViewById<View>(ResourceIds.editToolbarDetailLinearLayout) as? ViewGroup)?.setInvisible()
        // get arguments
        val itemListName = arguments?.getString("listName")
        // Bundle.getInt returns 0 for a missing key, so this is null only when there are no
        // arguments at all; a bundle without "listItemPosition" still names views for position 0.
        val itemListPosition = arguments?.getInt("listItemPosition")
        // apply transitionName if given
        pages?.let {
            it.forEach { view ->
                if (itemListPosition != null)
                    // With a position, each page gets a name built from the list name and
                    // position; without arguments, any earlier name is cleared.
                    ClickableListAdapter.setTransitionName(view, itemListName, itemListPosition)
                else
                    ClickableListAdapter.resetTransitionName(view)
            }
        }
        setupToolbarAndBackground()
        // add navigation listener
        try {
            (requireActivity() as BaseActivity).getNavController().addOnDestinationChangedListener(destinationListener)
        } catch (ex: IllegalArgumentException) {
        }
    }
    
    private fun setupToolbarAndBackground() {
        // toolbar
        (view?.findViewById<View>(ResourceIds.toolbar) as? Toolbar)?.also {
            (requireActivity() as BaseActivity).setSupportActionBar(it)
            (requireActivity() as BaseActivity).setupToolbar(it)
        }
        // Runs after the activity has taken the toolbar as its action bar, so this hook sees the
        // toolbar already installed.
        setupToolbar()
        // set toolbar actions
        (view?.findViewById<View>(ResourceIds.appbar) as? AppBarLayout)
            ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener(::onAppBarOffsetChanged))
        // set screen background
        (view?.findViewById<View>(ResourceIds.containerViewBackground) as? FrameLayout)?.apply {
            // A flat colour is used when the config flag is on and the drawable when it is off;
            // the same flag controls the overlay below.
            if (viewModel.isConfigEnabled)
                setBackgroundColor(
                    requireContext().getContextColor(SkeletonDefaults.screenBackgroundColor)
                )
            else
                background = requireContext().getDrawable(DrawableIds.screenBackground)
        }
        // diagonal ova overlay
        (view?.findViewById<View>(ResourceIds.diagonalOvaRootLayout) as? SwpDiagonalOvaIconOverlayLayout)?.apply {
            // Gone, not just invisible, when the flag is off, so the overlay takes no layout space
            // and the offset handler never resizes it.
            setVisibleOrGone(viewModel.isConfigEnabled)
        }
    }
    
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // restored state: update views at once, otherwise after a delay
        if (savedInstanceState != null)
            postViewUpdates()
        else
            bgWork {
                // Runs in a coroutine; if the view is destroyed during the wait, every lookup in
                // postViewUpdates finds nothing and the call does nothing.
                delay(1200L)
                postViewUpdates()
            }
    }
    
    private fun postViewUpdates() {
        (view?.findViewById<View>(ResourceIds.editToolbarTitleTextView) as? TextView)?.apply {
            // post queues each change on the view's UI thread, so postViewUpdates may be called
            // from the delayed coroutine as well as from the transition callback.
            post {
                makeInvisible(this)
            }
        }
        (view?.findViewById<View>(ResourceIds.collapsingToolbar) as? CollapsingToolbarLayout)?.apply {
            post {
                updateTitleColors(this)
            }
        }
        (view?.findViewById<View>(ResourceIds.editToolbarDetailLinearLayout) as? ViewGroup)?.apply {
            post {
                fadeInIfHidden(this)
            }
        }
    }
    
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // title text alpha
        (view?.findViewById<View>(ResourceIds.toolbarContentLayoutDetail) as? ConstraintLayout)?.also {
            // This fades the detail content as the bar collapses. With a totalScrollRange of 400,
            // an offset of 0 gives alpha 1, -100 gives 0.75 and -400 gives 0.
            it.alpha = 1f - Math.abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
        }
        // toolbar extras
        if (viewModel.isConfigEnabled) {
            // diagonalOvaRoot
            (view?.findViewById<View>(ResourceIds.diagonalOvaRootLayout) as? SwpDiagonalOvaIconOverlayLayout)
                ?.also { rootBackground ->
                    rootBackground.layoutParams.apply {
                        // verticalOffset is 0 when fully expanded and grows negative while
                        // collapsing, so the overlay shrinks one pixel per pixel scrolled and is
                        // clamped at 0. With a max height of 300, an offset of -200 gives 280 and
                        // -600 gives 0.
                        height =
                            ((verticalOffset + (diagonalFrameLayoutMaxHeight + 180)).let {
                                // Keeps the height from going negative once the bar has scrolled
                                // past the overlay's full height.
                                if (it > 0) it else 0
                            })
                    }.also { rootBackground.layoutParams = it }
                }
        }
    }
    
    private fun makeInvisible(tv: TextView) {
        tv.setInvisible()
    }
    
    private fun updateTitleColors(collapsingToolbar: CollapsingToolbarLayout) {
        // Skipped when the fragment is no longer attached, for example when a delayed call arrives
        // after the user has left.
        if (activity != null) {
            val fontColor = SkeletonDefaults.toolbarFontColor
            collapsingToolbar.setExpandedTitleColor(
                getFragmentColor(fontColor)
            )
            collapsingToolbar.setCollapsedTitleTextColor(
                getFragmentColor(fontColor)
            )
        }
    }
    
    private fun fadeInIfHidden(group: ViewGroup) {
        // Only an invisible or gone group is animated, so a second call (transition end plus
        // delayed restore) does not replay the fade.
        if (group.visibility != View.VISIBLE) {
            val fadeAnimation = AlphaAnimation(0.0f, 1.0f)
            fadeAnimation.interpolator = AccelerateInterpolator()
            // 300 ms fade from fully transparent to opaque, starting slowly under the accelerate
            // interpolator.
            fadeAnimation.duration = 300
            fadeAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }
                
                override fun onAnimationEnd(animation: Animation?) {
                    // Visibility is switched only when the fade ends, so the group stays logically
                    // hidden while it animates.
                    group.setVisible()
                }
                
                override fun onAnimationStart(animation: Animation?) {
                }
            })
            group.startAnimation(fadeAnimation)
        }
    }
}
