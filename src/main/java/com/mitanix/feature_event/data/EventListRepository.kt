/*
 * Loads events page by page for one EventListType. fetchEntities asks for the first page at offset
 * 0, and fetchMore asks for the next page, starting at the count of entities already held. Both
 * requests use the same pageSize, filter and date range, which come from listType. Each response
 * passes its paging is_last flag to setRefreshing, and events that map to null are dropped.
 */
package com.mitanix.feature_event.data

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_event.data.api.EventApi
import com.mitanix.component_event.data.json.entity.EventJson
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import app.mapper.event.EventMapper
import org.koin.core.component.inject

class EventListRepository(
    private val listType: EventListType,
) : BaseLazyFetchMemoryListRepository<Event, EventJson>(EventMapper) {

    /* ******************************************************************** */
    /* Instance Property                                                    */
    /* ******************************************************************** */

    private val api by inject<EventApi>()

    /* ******************************************************************** */
    /* Public Method                                                        */
    /* ******************************************************************** */

    override fun fetchEntities(): List<Event>? {
        // Stays null unless executeForBody runs its block, so a call that gets no body returns
        // null rather than an empty list.
        var list: List<Event>? = null
        api
            .getList(
                offset = 0,
                limit = pageSize,
                filter = listType.getFilter(),
                dateFrom = listType.getDateFrom(),
                dateTo = listType.getDateTo(),
            )
            .executeForBody {
                // The is_last flag from the response paging is handed to setRefreshing before the
                // events are mapped.
                setRefreshing(it.paging.is_last)
                list = it
                    .events
                    .mapNotNull { event -> mapToEntity(json = event) }
            }
        return list
    }

    /**
     * The offset is getEntityCount(), so with pageSize 20 and 20 entities held, this asks for
     * offset 20 and limit 20.
     */
    override fun fetchMore(): List<Event>? {
        var list: List<Event>? = null
        api
            .getList(
                offset = getEntityCount(),
                limit = pageSize,
                filter = listType.getFilter(),
                dateFrom = listType.getDateFrom(),
                dateTo = listType.getDateTo(),
            )
            .executeForBody {
                // Each page refreshes the same is_last flag, so the last page fetched decides the
                // value.
                setRefreshing(it.paging.is_last)
                list = it
                    .events
                    .mapNotNull { next -> mapToEntity(json = next) }
            }
        return list
    }

}
