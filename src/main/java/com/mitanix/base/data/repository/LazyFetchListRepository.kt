/*
 * Adds fetchMore, which autoFetchMore calls to get the next page.
 */
package com.mitanix.base.data.repository

interface LazyFetchListRepository<ENTITY, JSON> : FetchListRepository<ENTITY, JSON> {
    fun fetchMore(): List<ENTITY>?
}
