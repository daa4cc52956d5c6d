/*
 * Keeps the signed-in user's upcoming parking reservations and fetches only the first page of
 * pageSize entries. fetchEntities looks up the current user uuid, requests reservations starting
 * at offset 0, maps them through ParkingReservationMapper and removes the ones that have ended.
 * fetchMore returns null, so no later pages are loaded.
 */
package com.mitanix.component_access.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.ParkingApi
import com.mitanix.component_access.data.json.entity.ParkingReservationJson
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.data.mapper.ParkingReservationMapper
import org.koin.core.component.inject
import com.mitanix.base.device.extension.minutesToMillis

class ParkingUserReservationListRepository : BaseLazyFetchMemoryListRepository<ParkingReservation, ParkingReservationJson>(ParkingReservationMapper) {

    private val parkingApi by inject<ParkingApi>()
    private val signedInUserRepository by inject<SignedInUserRepository>()

    /**
     * Ten entries are requested per call, and the end-time filter can leave fewer.
     */
    override val pageSize = 10
    /**
     * Five minutes, converted to milliseconds.
     */
    override val cacheDuration = minutesToMillis(5)

    override fun fetchEntities(): List<ParkingReservation>? {
        // Stays empty when no user uuid is available or the body block never runs.
        var parkingReservationList : List<ParkingReservation>? = emptyList()
        // Despite its name, userName holds the user uuid, which is passed as the first argument of
        // the reservation request.
        signedInUserRepository.getCurrentUserUuid()?.let { userName ->

            parkingApi.getMyParkingReservationList(userName, 0, pageSize).executeForBody { parkingReservationJsonList ->
                setRefreshing(true)
                parkingReservationList = parkingReservationJsonList.mapNotNull(::mapToEntity)
                // keep only reservations that have not ended yet
                parkingReservationList = parkingReservationList.orEmpty().filter { it.end?.isAfterNow ?: true }
            }
        }

        return  parkingReservationList
    }

    override fun fetchMore(): List<ParkingReservation>? {
        return null
    }
}
