/*
 * Single-entity fetch; in BaseFetchPersistentRepository a null result keeps the stored entity.
 */
package com.mitanix.base.data.repository

interface PersistentRepository<ENTITY, JSON> : FetchRepository<ENTITY, JSON> {
    fun fetchEntity(): ENTITY?
}
