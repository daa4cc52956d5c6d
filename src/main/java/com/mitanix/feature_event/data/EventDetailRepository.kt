/*
 * Gives one event by its id: getItem answers from events already held in six list repositories
 * injected through Koin, and fetchEntity loads the event from EventApi and maps it with
 * EventMapper. The in-memory lookup is lazy, so it reads the lists' current values only on the
 * first getItem call and keeps that result, null included, for later calls.
 */
package com.mitanix.feature_event.data

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_event.data.api.EventApi
import com.mitanix.component_event.data.json.entity.EventJson
import com.mitanix.component_event.data.repository.EventListDashboardRepository
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import app.mapper.event.EventMapper
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EventDetailRepository(
    private val itemId: Long,
) : BaseFetchMemoryRepository<Event, EventJson>(EventMapper) {

    /* ******************************************************************** */
    /* Instance Property                                                    */
    /* ******************************************************************** */

    private val api by inject<EventApi>()

    /**
     * Each list repository is looked up by a qualifier built from an EventListType name, so it
     * must be registered under that exact name.
     */
    private val dashboardRepository by inject<EventListDashboardRepository>()
    private val allEventsRepository by inject<EventListRepository>(named(EventListType.EVENT_ALL.name))
    private val todayRepository by inject<EventListRepository>(named(EventListType.TODAY.name))
    private val thisWeekRepository by inject<EventListRepository>(named(EventListType.THIS_WEEK.name))
    private val myCompanyRepository by inject<EventListRepository>(named(EventListType.MY_COMPANY.name))
    private val myBuildingRepository by inject<EventListRepository>(named(EventListType.MY_BUILDING.name))

    // Looks the event up in the already loaded lists before anything is fetched
    private val defaultEntity by lazy {
        // Lists are searched in a fixed order (dashboard, all, today, this week, my company, my
        // building) and the first match wins; a list with a null value or no matching id passes on
        // to the next, and if every list misses, the result is null and stays null for later
        // getItem calls.
        dashboardRepository
            .listData
            .value
            ?.find { it.id == itemId }
            ?: allEventsRepository
                .listData
                .value
                ?.find { it.id == itemId }
            ?: todayRepository
                .listData
                .value
                ?.find { it.id == itemId }
            ?: thisWeekRepository
                .listData
                .value
                ?.find { it.id == itemId }
            ?: myCompanyRepository
                .listData
                .value
                ?.find { it.id == itemId }
            ?: myBuildingRepository
                .listData
                .value
                ?.find { it.id == itemId }
    }

    /* ******************************************************************** */
    /* Public Method                                                        */
    /* ******************************************************************** */

    override fun getItem(): Event? =
        defaultEntity

    /**
     * The result starts as null and is set only inside the executeForBody block, so it stays null
     * whenever that block does not run.
     */
    override fun fetchEntity(): Event? {
        var entity: Event? = null
        api
            .getEntity(itemId = itemId)
            .executeForBody {
                // mapToEntity returns a nullable Event, and a null here is returned unchanged.
                entity = mapToEntity(it.event)
            }
        return entity
    }

}
