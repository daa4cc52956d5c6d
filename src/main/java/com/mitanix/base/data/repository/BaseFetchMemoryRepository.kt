/*
 * Holds a single fetched item in memory. autoFetch runs fetchEntity off the main thread, posts the
 * result to itemData, and stamps lastFetchTime only for a non-null result, while fetchingData
 * marks progress. The two derived flags read itemData when the flag changes, telling an item still
 * loading from one still absent after the fetch.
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

abstract class BaseFetchMemoryRepository<ENTITY, JSON>(
    private val mapper: Converter<ENTITY, JSON>? = null
):PersistentRepository<ENTITY, JSON>,KoinComponent
{
    open val cacheDuration:Long = minutesToMillis(60)

    fun mapToEntity(json: JSON): ENTITY? {
        return mapper?.convert(json)
    }

    val lastFetchTime = MutableLiveData<Long>()

    private var item: ENTITY? = null

    open fun getItem(): ENTITY? {
        return item
    }

    val itemData: MutableLiveData<ENTITY?> by lazy {
        MutableLiveData<ENTITY?>().also { data ->
            getItem()?.let { data.value = it }
        }
    }
    // Starts false, so the derived flags need only two branches and autoFetch's guard lets the
    // first call through.
    val fetchingData = MutableLiveData(false)

    override val fetching: LiveData<Boolean>
        get() = fetchingData

    /** The fetched item, as screens observe it. */
    val entity: MutableLiveData<ENTITY?>
        get() = itemData

    val emptyWhileFetching = fetchingData.map {fetchStatus ->
        when(fetchStatus)
        {
            true -> itemData.value == null
            false -> false
        }
    }

    val emptyAfterFetch = fetchingData.map {fetchStatus ->
        when(fetchStatus)
        {
            true -> false
            false -> itemData.value == null
        }
    }

    final override fun autoFetch() {
        if (fetchingData.value != false) return
        GlobalScope.launch(Dispatchers.Main){
            fetchingData.value = true
            launch ( Dispatchers.Default ) {
                val newData = fetchEntity()
                // Posting the item before the false flag lets emptyAfterFetch see the new item.
                postItem(newData)
                if (newData!=null) {
                    lastFetchTime.postValue(System.currentTimeMillis())
                }
                fetchingData.postValue(false)
            }

        }
    }

    fun postItem(item: ENTITY?) {
        itemData.postValue(item)
    }

    fun refreshIfExpired() {
        if (lastFetchTime.value==null)
            autoFetch()
        if (lastFetchTime.value!=null)
            // With the default 60 minutes, a stamp at 0 ms triggers a fetch once the clock passes
            // 3,600,000 ms.
            if (lastFetchTime.value!!+cacheDuration<System.currentTimeMillis())
                autoFetch()
    }
}
