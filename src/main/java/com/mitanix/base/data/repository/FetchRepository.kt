package com.mitanix.base.data.repository

import androidx.lifecycle.LiveData

interface FetchRepository<ENTITY, JSON> {
    /**
     * autoFetch starts a new fetch only while this is false.
     */
    val fetching: LiveData<Boolean>
    fun autoFetch()
}
