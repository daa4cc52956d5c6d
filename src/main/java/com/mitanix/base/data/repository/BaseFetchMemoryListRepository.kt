package com.mitanix.base.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import component.KoinComponent
import converter.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import time.DateRangeFormatter

abstract class BaseFetchMemoryListRepository<ENTITY, JSON>(
    private val mapper: Converter<ENTITY, JSON>? = null
):FetchListRepository<ENTITY, JSON>,KoinComponent
{
    open val cacheDuration:Long = DateRangeFormatter.toMillis(60)
    open val pageSize:Int? = 20
    private var items: List<ENTITY>? = null

    fun mapToEntity(json: JSON): ENTITY? {
        return mapper?.convert(json)
    }

    val lastFetchTime = MutableLiveData<Long>()

    // Lazy, so the subclass's getItems() override is read on first access, not during
    // construction.
    private val listData = lazy {
        MutableLiveData<List<ENTITY>>().also { data ->
            getItems()?.let {  data.value = it }
        }
    }

    val fetchingData = MutableLiveData<Boolean?>(null)
    override fun getFetching(): LiveData<Boolean?> {
        return fetchingData
    }

    open fun getItems():List<ENTITY>?
    {
        return items
    }

    // True only while a fetch runs and the list is still null or empty. A null status counts as
    // idle.
    val emptyWhileFetching = Transformations.map(fetchingData){fetchStatus ->
        when(fetchStatus)
        {
            true -> listData.value.value.isNullOrEmpty()
            false -> false
            null -> false
        }
    }

    // True once a fetch has finished and left the list null or empty.
    val emptyAfterFetch = Transformations.map(fetchingData){fetchStatus ->
        when(fetchStatus)
        {
            true -> false
            false -> listData.value.value.isNullOrEmpty()
            null -> false
        }
    }

    final override fun autoFetch() {
        // A fetch already in progress is not started twice.
        if (fetchingData.value == true) return
        GlobalScope.launch(Dispatchers.Main){
            fetchingData.value = true
            // The fetch runs off the main thread, so results go out through postValue.
            launch ( Dispatchers.Default ) {
                val newData = fetchEntities()
                postItems(newData)
                // A null result leaves the fetch time unchanged, so the cache stays expired.
                if (newData!=null) {
                    lastFetchTime.postValue(System.currentTimeMillis())
                }
                fetchingData.postValue(false)
            }

        }
    }

    fun getListData(): MutableLiveData<List<ENTITY>> {
        return listData.value
    }

    fun postItems(newData: List<ENTITY>?) {
        listData.value.postValue(newData)
    }

    fun refreshIfExpired() {
        lastFetchTime.value?.let {
            // With a fetch at time t, the next call after t + cacheDuration refetches. No fetch
            // time yet always fetches.
            if (it + cacheDuration < System.currentTimeMillis())
                autoFetch()
        }
        ?: autoFetch()
    }

    // Replaces the stored element equal to the given one and publishes the new list.
    fun updateEntity(entity: ENTITY) {
        val temp = listData.value.value
        val last = temp?.toMutableList() ?: return
        if (last.contains(entity)) {
            last[last.indexOf(entity)] = entity
            listData.value.postValue(last)
        }
    }
}
