/*
 * Adds a whole-list fetch to FetchRepository; its result may be null.
 */
package com.mitanix.base.data.repository

interface FetchListRepository<ENTITY, JSON> : FetchRepository<ENTITY, JSON> {
    fun fetchEntities(): List<ENTITY>?
}
