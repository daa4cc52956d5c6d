/*
 * Loads one kind of forum stream for the ForumListType given at construction, from the API that
 * matches it. Each JSON item is mapped into a ForumListItem and stamped with that type. The base
 * lazy-fetch memory repository keeps the items and keeps them for ten days. fetchEntities loads
 * the first page, and fetchMore asks for the next page, using the number of items already held as
 * its offset. Both pass the response's paging is_last flag to setRefreshing.
 */
package com.mitanix.component_forum.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_forum.data.api.ForumAllApi
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.NewsApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.api.SpecialOfferApi
import com.mitanix.component_forum.data.json.entity.StreamItemJson
import com.mitanix.component_forum.domain.entity.ForumListItem
import com.mitanix.component_forum.domain.entity.ForumListType
import forum.mapper.StreamItemMapper
import org.koin.core.component.inject
import com.mitanix.base.device.extension.minutesToMillis

class ForumListRepository(private val listType: ForumListType)
    : BaseLazyFetchMemoryListRepository<ForumListItem, StreamItemJson>(StreamItemMapper) {
    /**
     * 10 * 24 * 60 = 14400 minutes, which is ten days, converted to milliseconds.
     */
    override val cacheDuration: Long = minutesToMillis(10 * 24 * 60)

    private val forumAllApi by inject<ForumAllApi>()
    private val marketApi by inject<MarketApi>()
    private val postApi by inject<PostApi>()
    private val newsApi by inject<NewsApi>()
    private val specialOfferApi by inject<SpecialOfferApi>()
    private val signedInUserRepository by inject<SignedInUserRepository>()

    /**
     * The result is whatever a callback set before executeWithCallbacks returns. A success gives
     * the mapped items, an error response gives an empty list, and onFailure leaves null. Items
     * for which mapToEntity returns null are dropped.
     */
    override fun fetchEntities(): List<ForumListItem>? {
        var list: List<ForumListItem>? = null
        executeWithCallbacks(
            call = when (listType) {
                // the dashboard only loads a short first page
                ForumListType.DASHBOARD -> forumAllApi.getList(limit = 5)
                ForumListType.FORUM_ALL -> forumAllApi.getList()
                ForumListType.MARKET -> marketApi.getList()
                ForumListType.POST -> postApi.getList()
                ForumListType.NEWS -> newsApi.getList()
                ForumListType.SPECIAL_OFFER -> specialOfferApi.getList()
            },
            onSuccess = {
                val response = it.body()
                setRefreshing(response?.paging?.is_last ?: false)
                list = it.body()?.stream_items?.mapNotNull { item ->
                    mapToEntity(item)?.copy(listType = listType)
                } ?: emptyList()
            },
            onError = {
                list = emptyList()
            },
            onFailure = {
                list = null
            },
            logMsg = if (listType == ForumListType.DASHBOARD) signedInUserRepository.getCurrentUserUuid() else null
        )
        return list
    }

    /**
     * Returns null unless the success callback runs. The offset is the current entity count, so
     * with 20 items loaded the request starts at offset 20.
     */
    override fun fetchMore(): List<ForumListItem>? {
        var list: List<ForumListItem>? = null
        executeForBody(
            call = when (listType) {
                // The dashboard pages through the full forum list here, without the limit of 5
                // used for its first page.
                ForumListType.DASHBOARD,
                ForumListType.FORUM_ALL -> forumAllApi.getList(offset = getEntityCount())
                ForumListType.MARKET -> marketApi.getList(getEntityCount())
                ForumListType.POST -> postApi.getList(getEntityCount())
                ForumListType.NEWS -> newsApi.getList(getEntityCount())
                ForumListType.SPECIAL_OFFER -> specialOfferApi.getList(getEntityCount())
            },
            success = {
                setRefreshing(it.paging.is_last)
                list = it.stream_items.mapNotNull { item ->
                    mapToEntity(item)?.copy(listType = listType)
                }
            }
        )
        return list
    }
}
