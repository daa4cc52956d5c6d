/*
 * Keeps the signed-in user's reservations in memory, five per page and cached for five minutes.
 * fetchEntities loads the first page from offset 0 and passes the current user's uuid to
 * executeForBody. fetchMore requests the next page, starting at the number of entities already
 * held. Both hand the response's is_last flag to setRefreshing. Each JSON item goes through
 * ReservationMapper, and items it maps to null are dropped.
 */
package com.mitanix.component_reservation.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.mitanix.base.device.extension.minutesToMillis
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import reservation.Reservation
import reservation.mapper.ReservationMapper

class MyReservationListRepository : BaseLazyFetchMemoryListRepository<Reservation, ReservationJson>(
    ReservationMapper
), KoinComponent {

    private val reservationApi: ReservationApi by inject()

    private val signedInUserRepository: SignedInUserRepository by inject()

    override val pageSize = 5

    /**
     * minutesToMillis(5) gives 300000 ms.
     */
    override val cacheDuration: Long = minutesToMillis(5)

    override fun fetchEntities(): List<Reservation> {
        var result = emptyList<Reservation>()
        reservationApi.getMyReservationList(0, pageSize)
            .executeForBody(signedInUserRepository.getCurrentUserUuid()) { response ->
                setRefreshing(response.paging.is_last)
                // A null reservations array gives an empty first page, while fetchMore returns
                // null in the same case.
                result = response.reservations?.mapNotNull { mapToEntity(it) } ?: emptyList()
            }
        return result
    }

    override fun fetchMore(): List<Reservation>? {
        var result: List<Reservation>? = null
        // The offset is the count already held. For example, after two full pages it is 10, so
        // this call asks for items 10 to 14.
        reservationApi.getMyReservationList(getEntityCount(), pageSize).executeForBody { response ->
            setRefreshing(response.paging.is_last)
            result = response.reservations?.mapNotNull { mapToEntity(it) }
        }
        return result
    }
}
