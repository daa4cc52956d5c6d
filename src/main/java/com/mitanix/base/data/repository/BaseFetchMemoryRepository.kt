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

abstract class BaseFetchMemoryRepository<ENTITY, JSON>(
    private val mapper: Converter<ENTITY, JSON>? = null
):PersistentRepository<ENTITY, JSON>,KoinComponent
{
    open val cacheDuration:Long = DateRangeFormatter.toMillis(60)

    fun mapToEntity(json: JSON): ENTITY? {
        return mapper?.convert(json)
    }

    val lastFetchTime = MutableLiveData<Long>()

    private var item: ENTITY? = null

    open fun getItem(): ENTITY? {
        return item
    }

    // Lazy, so the subclass's getItem() override is read on first access, not during construction.
    private val itemData = lazy {
        MutableLiveData<ENTITY?>().also { data ->
            getItem()?.let { data.value = it }
        }
    }
    // Starts false rather than null, since autoFetch only proceeds while this is exactly false.
    val fetchingData = MutableLiveData(false)

    override fun getFetching(): LiveData<Boolean> {
        return fetchingData
    }

    val emptyWhileFetching = Transformations.map(fetchingData){fetchStatus ->
        when(fetchStatus)
        {
            // True only while a fetch runs and no item is held yet.
            true -> itemData.value.value == null
            false -> false
        }
    }

    val emptyAfterFetch = Transformations.map(fetchingData){fetchStatus ->
        when(fetchStatus)
        {
            true -> false
            false -> itemData.value.value == null
        }
    }

    final override fun autoFetch() {
        // Any value but false blocks a new fetch, including null.
        if (fetchingData.value != false) return
        GlobalScope.launch(Dispatchers.Main){
            fetchingData.value = true
            // The fetch runs off the main thread, so results go out through postValue.
            launch ( Dispatchers.Default ) {
                val newData = fetchEntity()
                postItem(newData)
                // A null result leaves the fetch time unchanged, so a later refresh tries again.
                if (newData!=null) {
                    lastFetchTime.postValue(System.currentTimeMillis())
                }
                fetchingData.postValue(false)
            }

        }
    }

    fun getItemData():MutableLiveData<ENTITY?>
    {
        return itemData.value
    }

    fun postItem(item: ENTITY?) {
        itemData.value.postValue(item)
    }

    fun refreshIfExpired() {
        if (lastFetchTime.value==null)
            autoFetch()
        if (lastFetchTime.value!=null)
            if (lastFetchTime.value!!+cacheDuration<System.currentTimeMillis())
                autoFetch()
    }
}
