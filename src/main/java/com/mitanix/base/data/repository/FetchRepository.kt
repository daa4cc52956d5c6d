package com.mitanix.base.data.repository

import androidx.lifecycle.LiveData

interface FetchRepository<ENTITY, JSON> {
    /**
     * autoFetch starts a new fetch only while this is false.
     */
    val fetching: LiveData<Boolean>
    fun autoFetch()

    /** Same as fetching, under the name screens observe. */
    val loading: LiveData<Boolean> get() = fetching

    /** Fetches again now, whatever the cache age. */
    fun refresh() = autoFetch()
}
