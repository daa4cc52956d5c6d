/*
 * Adds paging to the in-memory list repository. autoFetchMore asks the subclass's fetchMore for
 * the next page on the IO dispatcher and appends it to listData. It does so only when the list
 * already has items and no refresh, initial fetch or earlier fetch-more is running. canLoadMore
 * and canRefresh are derived flags, recomputed whenever one of their sources changes, and
 * refreshing is driven from outside through setRefreshing.
 */
package com.mitanix.base.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import converter.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BaseLazyFetchMemoryListRepository<ENTITY, JSON>(mapper: Converter<ENTITY, JSON>) :
    BaseFetchMemoryListRepository<ENTITY, JSON>(mapper), LazyFetchListRepository<ENTITY, JSON> {
    /**
     * canLoadMore is true only while a fetch-more runs and emptyAfterFetch is explicitly false; a
     * null emptyAfterFetch gives false.
     */
    private fun updateCanLoadMore(target: MediatorLiveData<Boolean>, isFetchingMore: Boolean) {
        target.value = when (isFetchingMore) {
            true -> emptyAfterFetch.value == false
            false -> false
        }
    }

    private fun updateCanLoadMoreOnFetch(target: MediatorLiveData<Boolean>, isEmpty: Boolean?) {
        target.value = when (fetchingMore.value) {
            true -> isEmpty == false
            else -> false
        }
    }

    override val pageSize: Int? = 20
    val refreshing = MutableLiveData(false)
    private val lastRefreshTime = MutableLiveData<Long>()
    val lastFetchMoreTime = MutableLiveData<Long>()
    val fetchingMore = MutableLiveData(false)
    val canLoadMore: LiveData<Boolean> = MediatorLiveData<Boolean>().also {
        // Both sources rerun the same rule, so the flag stays current whichever input changes
        // last.
        it.addSource(fetchingMore) { b1 -> updateCanLoadMore(it, b1!!) }
        it.addSource(emptyAfterFetch) { b2 -> updateCanLoadMoreOnFetch(it, b2) }
    }
    /**
     * Same rule as canLoadMore for the initial fetch: true only while fetchingData is true and
     * emptyWhileFetching is false.
     */
    private fun updateCanRefresh(target: MediatorLiveData<Boolean>, isFetching: Boolean?) {
        target.value = when (isFetching) {
            true -> emptyWhileFetching.value == false
            else -> false
        }
    }

    private fun updateCanRefreshOnFetch(target: MediatorLiveData<Boolean>, isEmpty: Boolean?) {
        target.value = when (fetchingData.value) {
            true -> isEmpty == false
            else -> false
        }
    }

    val canRefresh: LiveData<Boolean> = MediatorLiveData<Boolean>().also {
        it.addSource(fetchingData) { b1 -> updateCanRefresh(it, b1) }
        it.addSource(emptyWhileFetching) { b2 -> updateCanRefreshOnFetch(it, b2) }
    }

    fun autoFetchMore() {
        // Paging needs a first page; a null or empty list (count 0) does nothing here.
        if (getEntityCount() > 0) {
            when (refreshing.value) {
                false -> {
                    when (fetchingData.value) {
                        false -> when (fetchingMore.value) {
                            // fetchingMore is set on Main before the IO job, which blocks repeat
                            // calls until the job posts false.
                            false -> GlobalScope.launch(Dispatchers.Main) {
                                fetchingMore.value = true
                                launch(Dispatchers.IO) {
                                    fetchMore()?.let { retrievedEntities ->
                                        if (listData.value != null) {
                                            appendEntities(retrievedEntities)
                                            lastFetchMoreTime.postValue(System.currentTimeMillis())
                                        }
                                    }
                                    fetchingMore.postValue(false)
                                }
                            }
                            else -> Unit
                        }
                        else -> Unit
                    }

                }
                else -> Unit
            }
        }
    }

    fun appendEntities(entityList: List<ENTITY>) {
        // Works on a copy and posts it, so the list LiveData holds is not changed in place; with
        // null listData, null is posted again.
        val currentEntities = listData.value?.toMutableList()
        currentEntities?.addAll(entityList)
        listData.postValue(currentEntities)
    }

    fun setRefreshing(isRefreshing: Boolean) {
        when {
            isRefreshing -> {
                refreshing.postValue(true)
                // Stamps when the refresh starts; stopping clears the stamp to null.
                lastRefreshTime.postValue(System.currentTimeMillis())
            }
            !isRefreshing -> {
                refreshing.postValue(false)
                lastRefreshTime.postValue(null)
            }
        }
    }

    open fun getEntityCount() = listData.value?.size ?: 0
}
