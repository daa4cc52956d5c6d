/*
 * Holds recommended parking spots for one company over a time window the user picks. The window
 * lives in selectedDate. An observer registered at construction calls autoFetch for every new
 * value, and fetchEntities sends the window's start and end as ISO date-times. selectedSpot is
 * exposed for callers and is not read here.
 */
package com.mitanix.component_access.data.repository

import androidx.lifecycle.MutableLiveData
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.base.device.extension.isSameDay
import com.mitanix.base.device.extension.roundToQuarterHour
import com.mitanix.base.device.extension.toIsoDateTime
import com.mitanix.base.device.extension.toBuildingTimezone
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_access.data.api.ParkingApi
import com.mitanix.component_access.data.json.entity.ParkingSpotJson
import com.mitanix.component_access.domain.entity.ParkingSpot
import com.mitanix.component_access.data.mapper.ParkingSpotMapper
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import org.koin.core.component.inject

class ParkingReservationRepository(
    private val companyUuid: String
) : BaseFetchMemoryListRepository<ParkingSpot, ParkingSpotJson>(ParkingSpotMapper) {

    val selectedDate = MutableLiveData<MutableInterval>()
    val selectedSpot = MutableLiveData<ParkingSpot>()

    private val parkingApi by inject<ParkingApi>()

    /**
     * The observer is registered before initSelectedDate posts the first interval, so that value
     * also reaches onIntervalChanged.
     */
    init {
        // refetch the spots whenever the selected interval changes
        selectedDate.observeForever(::onIntervalChanged)
        initSelectedDate()
    }

    override fun fetchEntities(): List<ParkingSpot>? {
        // Starts empty rather than null, so the list stays empty if the body block never runs.
        var entries : List<ParkingSpot>? = emptyList()
        // The !! throws if fetchEntities runs before selectedDate holds a value.
        parkingApi.getRecommendedParkingSpots(
            companyUuid,
            selectedDate.value!!.start.toIsoDateTime(),
            selectedDate.value!!.end.toIsoDateTime()
        ).executeForBody { response ->
            entries = response.mapNotNull(::mapToEntity)
        }
        return entries
    }

    private fun initSelectedDate() {
        val now = DateTime.now().toBuildingTimezone()
            .plusMinutes(15)
            .roundToQuarterHour()

        val start = now
        // This time, one hour after start, is used only to test whether a one-hour window would
        // cross midnight.
        val nextDay = start.plusHours(1)
        // Example: a start of 10:15 gives an end of 11:15. A start of 23:30 would cross midnight,
        // so the end is cut to 23:59:59.999 of the same day.
        val end = if (start.isSameDay(nextDay)) start.plusHours(1)
        else now.millisOfDay().withMaximumValue()
        selectedDate.postValue(MutableInterval(start, end))
    }

    private fun onIntervalChanged(interval: MutableInterval) {
        // Every value posted to selectedDate, even an unchanged interval, leads to a refetch.
        autoFetch()
    }
}
