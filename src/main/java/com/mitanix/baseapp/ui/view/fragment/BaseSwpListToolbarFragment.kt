/*
 * Extends the list screen with a collapsing app bar, a toolbar and a diagonal header layout whose
 * height follows the app bar's scroll. After the base setup, onViewCreated either configures the
 * collapsing toolbar or, when a subclass turns collapsing off, hides the app bar, the collapsing
 * toolbar and both diagonal layouts. When the view model's config is enabled, an offset listener
 * shrinks the diagonal layout as the bar collapses; otherwise the diagonal layouts are hidden.
 * Subclasses tune behaviour by overriding the title resource and the navigation and collapsing
 * flags.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout
import com.mitanix.baseapp.ui.view.view.SwpDiagonalOvaIconOverlayLayout
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import kotlin.reflect.KClass
import eu.dralania.swp.park125.R.dimen as DimenIds
import eu.dralania.swp.park125.R.font as ResourceFonts
import eu.dralania.swp.park125.R.id as ResourceIds
import ui.extensions.loadFont
import ui.extensions.setGone

abstract class BaseSwpListToolbarFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseSwpListFragmentViewModel<*>, ADAPTER_ITEM_TYPE : Any>(
    classType: KClass<VIEW_MODEL>,
    layoutId: Int
) : BaseSwpListFragment<DATA_BINDING, VIEW_MODEL, ADAPTER_ITEM_TYPE>(classType, layoutId) {

    /**
     * When null, no title is set on the collapsing toolbar.
     */
    open var titleResId: Int? = null

    private val diagonalFrameLayoutMaxHeight by lazy {
        // Read on first use, which needs an attached context; the dimension is truncated to whole
        // pixels.
        context!!.resources.getDimension(DimenIds.diagonal_frame_layout_max_height).toInt()
    }

    open val isNavigationEnabled = true

    open val isCollapsingEnabled = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when {
            isCollapsingEnabled -> setupCollapsingToolbar()
            else -> {
                (this.view?.findViewById<View>(ResourceIds.app_bar_layout) as? AppBarLayout)?.setGone()
                (this.view?.findViewById<View>(ResourceIds.collapsing_toolbar) as? CollapsingToolbarLayout)?.setGone()
                updateDiagonalLayouts()
            }
        }
    }

    private fun setupCollapsingToolbar() {
        (view?.findViewById<View>(ResourceIds.collapsing_toolbar) as? CollapsingToolbarLayout)?.let {
            // The same font is used for the collapsed and the expanded title.
            it.setCollapsedTitleTypeface(it.context.loadFont(ResourceFonts.title_font))
            it.setExpandedTitleTypeface(it.context.loadFont(ResourceFonts.title_font))
            titleResId?.let { title ->
                it.title = getString(title)
            }
        }

        (view?.findViewById<View>(ResourceIds.toolbar) as? Toolbar)?.let {
            (requireActivity() as AppCompatActivity).setSupportActionBar(it)
        }

        // Without config the diagonal header is hidden and no offset listener is added, so its
        // height never tracks scrolling.
        if (!viewModel.isConfigEnabled) {
            updateDiagonalLayouts()
        } else {
            (view?.findViewById<View>(ResourceIds.app_bar_layout) as? AppBarLayout)?.let { appBarLayout ->
                appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                    onAppBarOffsetChanged(appBarLayout, verticalOffset)
                })
            }
        }
        // Back navigation is wired only in this collapsing path, so a screen with collapsing
        // disabled gets no navigation listener from this class.
        if (isNavigationEnabled) {
            setupBackNavigation()
        }
    }

    private fun setupBackNavigation() {
        (view?.findViewById<View>(ResourceIds.toolbar) as? Toolbar)?.let {
            (requireActivity() as BaseActivity).setupToolbar(it)
            it.setNavigationOnClickListener { view -> onNavigationClick(view) }
        }
        setupToolbar()
    }

    /**
     * The re-layout request is posted to the diagonal view, so it runs after onResume returns
     * rather than inside it.
     */
    override fun onResume() {
        super.onResume()
        (view?.findViewById<View>(ResourceIds.diagonal_layout) as? SwpDiagonalLayout)?.post { this.requestDiagonalLayout() }
    }

    private fun requestDiagonalLayout() {
        (view?.findViewById<View>(ResourceIds.diagonal_layout) as? SwpDiagonalLayout)?.requestLayout()
    }

    private fun onNavigationClick(view: View) {
        // Toolbar navigation is handed to the activity's back handling; the clicked view is not
        // used.
        requireActivity().onBackPressed()
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        updateDiagonalHeight(verticalOffset)
    }

    open fun updateDiagonalHeight(verticalOffset: Int) {
        (view?.findViewById<View>(ResourceIds.diagonal_layout) as? SwpDiagonalLayout)?.let {
            // Assigning the params back is what makes the view take the new height and lay out
            // again.
            it.layoutParams = it.layoutParams.apply {
                // verticalOffset is zero when the bar is expanded and negative while it collapses;
                // with a maximum of 300 px an offset of -120 gives 180, and -350 gives -50, which
                // is clamped to 0.
                val newHeight = diagonalFrameLayoutMaxHeight + verticalOffset
                val height = if (newHeight <= 0) 0 else newHeight
                this.height = height
            }
        }
    }

    /**
     * Each diagonal layout is optional in the layout file, so a missing one is skipped.
     */
    private fun updateDiagonalLayouts() {
        (view?.findViewById<View>(ResourceIds.diagonal_layout) as? SwpDiagonalLayout)?.let {
            it.setGone()
        }
        (view?.findViewById<View>(ResourceIds.diagonalOvaIconOverlay) as? SwpDiagonalOvaIconOverlayLayout)?.let {
            it.setGone()
        }
    }
}
