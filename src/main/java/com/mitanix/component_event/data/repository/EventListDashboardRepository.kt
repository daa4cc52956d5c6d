/*
 * Supplies the dashboard's short event list. fetchEntities requests the first page of pageSize
 * events in descending order and maps each EventJson to an Event, dropping any that mapToEntity
 * returns null for. It passes the signed-in user's id as the log message. fetchMore returns null.
 */
package com.mitanix.component_event.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_event.data.api.EventApi
import com.mitanix.component_event.data.json.entity.EventJson
import com.mitanix.component_event.domain.entity.Event
import app.mapper.event.EventMapper
import org.koin.core.component.inject

class EventListDashboardRepository : BaseLazyFetchMemoryListRepository<Event, EventJson>(EventMapper) {
    private val eventApi: EventApi by inject()

    private val signedInUserRepository: SignedInUserRepository by inject()

    override val pageSize: Int = 5

    override fun fetchEntities(): List<Event>? {
        // Stays null if executeForBody does not run the block, so the caller gets null rather than
        // an empty list.
        var result: List<Event>? = null
        eventApi
                .list(
                        0,
                        pageSize,
                        order = "DESC"
                )
                .executeForBody(logMsg = signedInUserRepository.getCurrentUserUuid()) {
                    result = it.events.mapNotNull { entity -> mapToEntity(entity) }

                    setRefreshing(it.paging.is_last)
                }

        return result
    }

    override fun fetchMore(): List<Event>? = null
}
