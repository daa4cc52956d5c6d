/*
 * Drives a paged list screen: a RecyclerView fed by a FooterAdapter, a pull-to-refresh control, an
 * empty-state scroll view and a loading skeleton, all steered by LiveData from the view model's
 * repository. onViewCreated wires the list, registers five observers tied to the view lifecycle
 * and adds a scroll listener that asks the view model for more items near the end. Each observer
 * maps one repository value onto one piece of UI. The skeleton screen is cached per view and
 * cleared in onDestroyView so the next view builds its own.
 */
package com.mitanix.baseapp.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.footer.FooterAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.domain.utils.setupRefresh
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import kotlin.reflect.KClass
import skeleton.SkeletonBuilder
import skeleton.SkeletonScreen
import eu.dralania.swp.park125.R.color as SkeletonDefaults
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.layout as LayoutIds
import ui.extensions.setVisibleOrGone

abstract class BaseSwpListFragment<DATA_BINDING : ViewDataBinding, VIEW_MODEL : BaseSwpListFragmentViewModel<*>, ADAPTER_ITEM_TYPE : Any>(
    classType: KClass<VIEW_MODEL>,
    layoutId: Int
) : BaseSwpFragment<DATA_BINDING, VIEW_MODEL>(classType, layoutId) {

    /**
     * This is true once the skeleton has been hidden after data arrived. It stops hide() from
     * running again until a later show() or a new view resets it.
     */
    private var skeletonShown: Boolean = false

    abstract val adapter: FooterAdapter<ADAPTER_ITEM_TYPE>

    /**
     * Cached skeleton for the current view; null until skeletonView is first read and again after
     * onDestroyView.
     */
    private var skeletonScreen: SkeletonScreen? = null

    /**
     * Building this shows the skeleton, because the builder ends in show(). It is built for the
     * current view and dropped with it, so it must be read while the view exists; otherwise the
     * cast of a null view throws.
     */
    open val skeletonView: SkeletonScreen get() = skeletonScreen ?: run {
        val recyclerView = view?.findViewById<View>(ResourceIds.recycler_view_list) as RecyclerView
        SkeletonBuilder.bind(recyclerView)
            .adapter(adapter)
            .load(LayoutIds.card_skeleton)
            .color(SkeletonDefaults.skeleton_shimmer_color_1)
            .count(5)
            .show().also { skeletonScreen = it }
    }

    /**
     * Resolved from the view model on first use in onViewCreated, then kept for the fragment's
     * life, across view recreations.
     */
    private val listRepository: BaseLazyFetchMemoryListRepository<*, *> by lazy {
        viewModel.repository
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition waits until the list is about to draw its first frame, which the
        // doOnPreDraw callback below signals.
        postponeEnterTransition()
        (this.view?.findViewById<View>(ResourceIds.recycler_view_list) as RecyclerView).apply {
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // The adapter is attached here, before any of the observers below can deliver a list
            // to it.
            adapter = this@BaseSwpListFragment.adapter
            doOnPreDraw {
                startPostponedEnterTransition()
            }
        }
        // These observers use the view lifecycle, so they stop at onDestroyView and are registered
        // anew for each new view.
        listRepository.listData.observe(viewLifecycleOwner, ::onItemsChanged)
        listRepository.canRefresh.observe(viewLifecycleOwner, ::updateRefreshing)
        listRepository.emptyAfterFetch.observe(viewLifecycleOwner, ::updateContentVisibility)
        listRepository.canLoadMore.observe(viewLifecycleOwner, ::updateAdapterLoading)
        listRepository.emptyWhileFetching.observe(viewLifecycleOwner, ::handleLoadingState)
        (this.view?.findViewById<View>(ResourceIds.swiperefresh) as? SwipeRefreshLayout)?.let {
            // The refresh layout is optional, hence the safe cast; a pull asks the view model to
            // refresh.
            setupRefresh(it) { viewModel.refresh() }
        }
        (this.view?.findViewById<View>(ResourceIds.recycler_view_list) as RecyclerView)
            .addOnScrollListener(scrollListener)
    }

    override fun onDestroyView() {
        // Dropping the cached skeleton makes the next view build one bound to its own RecyclerView
        // instead of the destroyed one.
        skeletonScreen = null
        skeletonShown = false
        super.onDestroyView()
    }

    private fun onItemsChanged(it: List<Any?>?) {
        // A null list is treated as offline, with a retry action that clears that state and
        // refreshes; a non-null list clears it and is submitted.
        updateOfflineState(it == null) {
            updateOfflineState(false)
            viewModel.refresh()
        }
        if (it != null) {
            @Suppress("UNCHECKED_CAST")
            adapter.submitList(it as List<ADAPTER_ITEM_TYPE>)
        }
    }

    /**
     * A null value leaves the spinner as it is.
     */
    private fun updateRefreshing(canRefresh: Boolean?) {
        if (canRefresh != null) {
            (view?.findViewById<View>(ResourceIds.swiperefresh) as? SwipeRefreshLayout)?.isRefreshing = canRefresh
        }
    }

    /**
     * The scroll view gets the flag and the RecyclerView its negation, so the two always receive
     * opposite visibility.
     */
    private fun updateContentVisibility(emptyAfterFetch: Boolean) {
        (view?.findViewById<View>(ResourceIds.nested_scroll_view) as? NestedScrollView)?.let {
            it.setVisibleOrGone(emptyAfterFetch)
        }
        (view?.findViewById<View>(ResourceIds.recycler_view_list) as RecyclerView).setVisibleOrGone(!emptyAfterFetch)
    }

    private fun updateAdapterLoading(canLoadMore: Boolean) {
        adapter.showFooter = canLoadMore
    }

    private fun handleLoadingState(emptyWhileFetching: Boolean?) {
        updateSkeleton(emptyWhileFetching)
    }

    private fun updateSkeleton(emptyWhileFetching: Boolean?) {
        // Only false hides the skeleton, and only once until a true or null value clears the flag
        // again; true and null both show it.
        when (emptyWhileFetching) {
            false -> {
                if (!skeletonShown) {
                    skeletonView.hide()
                    skeletonShown = true
                }
            }
            else -> {
                skeletonShown = false
                skeletonView.show()
            }
        }
    }

    // Requests the next page once the last visible item is within three items of the end
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            recyclerView.layoutManager?.let {
                val visibleItemCount = it.itemCount
                // Here visibleItemCount holds the adapter's item count and totalItemCount the last
                // visible position; this needs a LinearLayoutManager or the cast fails.
                val totalItemCount = (it as LinearLayoutManager).findLastVisibleItemPosition()

                val triggeredCount = 3
                // Example: 20 items with position 17 visible gives 20 <= 20, so loadMore runs; at
                // position 16 it is 20 <= 19 and nothing happens. Every scroll event inside that
                // range calls loadMore again.
                if (visibleItemCount <= totalItemCount + triggeredCount) {
                    viewModel.loadMore()
                }
            }
        }
    }
}
