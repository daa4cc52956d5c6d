package com.mitanix.baseapp.ui.viewmodel

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository

/**
 * View model of a paged list screen (BaseSwpListFragment): refresh on swipe, next page near the end.
 */
abstract class BaseSwpListFragmentViewModel<REPO : BaseLazyFetchMemoryListRepository<*, *>> :
    BaseSwpFragmentViewModel() {

    abstract val repository: REPO
    open val itemType: String? = null
    open val listKey: String? = null
    open val refreshAction: String? = "RefreshSwiped"
    open val moreLoadAction: String? = "MoreLoad"
    /** Set when the user edits a form field of the screen. */
    val inputChanged = androidx.lifecycle.MutableLiveData<Boolean>()

    /** Fetches the first page again; the list stays visible meanwhile. */
    open fun refresh() {
        repository.setRefreshing(true)
        repository.autoFetch()
        repository.setRefreshing(false)
        trackEvent(action = refreshAction, itemType = itemType ?: listKey)
    }

    /** The options sheet of the picked item (BaseFragment shows its sheet on refreshEvents). */
    fun showOptions() = showRefresh()
    open fun hideOptions() = hideRefresh()
    fun showItemOptions() = showOptions()
    open fun clearPendingReservation() = hideOptions()
    fun dismissBottomSheet() = hideOptions()

    /** Fetches the first page again after a change the user made. */
    fun refreshList() = refresh()
    fun launchManualRefresh() = refresh()

    open fun loadMore() {
        repository.autoFetchMore()
        trackEvent(action = moreLoadAction, itemType = itemType ?: listKey)
    }

    /** A shown list loads its first page, and again once its cache has expired. */
    override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
        super.onResume(owner)
        repository.refreshIfExpired()
    }
}
