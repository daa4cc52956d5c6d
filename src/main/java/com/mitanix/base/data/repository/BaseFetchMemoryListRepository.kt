/*
 * Holds a fetched list in memory and publishes it through LiveData. autoFetch runs the subclass's
 * fetchEntities off the main thread, posts the result to listData, and stamps lastFetchTime only
 * for a non-null result. The two derived flags combine fetchingData with the current list, so
 * screens can tell a list that is still loading from one that came back empty.
 */
package com.mitanix.base.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import org.koin.core.component.KoinComponent
import converter.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.mitanix.base.device.extension.minutesToMillis

abstract class BaseFetchMemoryListRepository<ENTITY, JSON>(
    private val mapper: Converter<ENTITY, JSON>? = null
):FetchListRepository<ENTITY, JSON>,KoinComponent
{
    open val cacheDuration:Long = minutesToMillis(60)
    open val pageSize:Int? = 20
    private var items: List<ENTITY>? = null

    fun mapToEntity(json: JSON): ENTITY? {
        return mapper?.convert(json)
    }

    val lastFetchTime = MutableLiveData<Long>()

    // Created on first access and seeded from getItems, so an override can supply a starting list;
    // a null leaves the value unset.
    val listData: MutableLiveData<List<ENTITY>> by lazy {
        MutableLiveData<List<ENTITY>>().also { data ->
            getItems()?.let {  data.value = it }
        }
    }

    // Null until the first fetch starts, which both derived flags map to false.
    val fetchingData = MutableLiveData<Boolean?>(null)
    @Suppress("UNCHECKED_CAST")
    override val fetching: LiveData<Boolean>
        get() = fetchingData as LiveData<Boolean>

    open fun getItems():List<ENTITY>?
    {
        return items
    }

    val emptyWhileFetching = fetchingData.map {fetchStatus ->
        when(fetchStatus)
        {
            true -> listData.value.isNullOrEmpty()
            false -> false
            null -> false
        }
    }

    val emptyAfterFetch = fetchingData.map {fetchStatus ->
        when(fetchStatus)
        {
            true -> false
            false -> listData.value.isNullOrEmpty()
            null -> false
        }
    }

    final override fun autoFetch() {
        if (fetchingData.value == true) return
        GlobalScope.launch(Dispatchers.Main){
            fetchingData.value = true
            launch ( Dispatchers.Default ) {
                val newData = fetchEntities()
                // The list is posted before the false flag, so the list lands first on the main
                // thread and emptyAfterFetch reads the new list.
                postItems(newData)
                if (newData!=null) {
                    lastFetchTime.postValue(System.currentTimeMillis())
                }
                fetchingData.postValue(false)
            }

        }
    }

    fun postItems(newData: List<ENTITY>?) {
        listData.postValue(newData)
    }

    fun refreshIfExpired() {
        lastFetchTime.value?.let {
            // With the default 3,600,000 ms, a fetch stamped at 1,000 ms runs again only once the
            // clock passes 3,601,000 ms; with no stamp yet, the elvis branch fetches at once.
            if (it + cacheDuration < System.currentTimeMillis())
                autoFetch()
        }
        ?: autoFetch()
    }

    /** Drops the list and its fetch time, so the next refreshIfExpired fetches. */
    open fun reset() {
        postItems(null)
        lastFetchTime.postValue(null)
    }

    // Replaces the stored element equal to the given one and publishes the new list.
    fun updateEntity(entity: ENTITY) {
        // Matching uses equals and replaces the first match; a null list or no match posts
        // nothing.
        val temp = listData.value
        val last = temp?.toMutableList() ?: return
        if (last.contains(entity)) {
            last[last.indexOf(entity)] = entity
            listData.postValue(last)
        }
    }
}
