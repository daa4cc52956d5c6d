/*
 * Supplies one of the signed-in user's reservations by id. A copy is looked up once in
 * MyReservationListRepository's loaded list when this object is built, and getItem returns it.
 * fetchEntity calls the detail endpoint instead and maps the reply through ReservationMapper.
 */
package com.mitanix.component_reservation.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import reservation.Reservation
import reservation.mapper.ReservationMapper

class MyReservationDetailRepository(
    private val reservationId: Long
) : BaseFetchMemoryRepository<Reservation, ReservationJson>(ReservationMapper), KoinComponent {

    private val reservationApi: ReservationApi by inject()

    private val reservationListRepository: MyReservationListRepository by inject()

    /**
     * Read only at construction. It is null if the list had not loaded yet or does not hold this
     * id, and later list changes never reach it.
     */
    private val listEntity = reservationListRepository.listData.value?.firstOrNull { it.id == reservationId }

    override fun getItem() = listEntity

    override fun fetchEntity(): Reservation? {
        // Stays null if the callback has not assigned it by the time fetchEntity returns.
        var result: Reservation? = null
        reservationApi.getMyReservationDetail(reservationId).executeForBody { response ->
            result = response.reservation.let { mapToEntity(it) }
        }
        return result
    }
}
