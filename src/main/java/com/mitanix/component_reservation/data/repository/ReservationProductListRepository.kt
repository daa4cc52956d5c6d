/*
 * Pages through reservation products, keeps them in memory and maps each JSON item with
 * ReservationProductMapper, dropping null results. The first request sends only the limit, the
 * isEnabled value as dashboard, and the signed-in user's uuid to executeForBody. Later requests
 * also pass the current entity count as the offset. Both requests pass paging.is_last to
 * setRefreshing. Subclasses change the request by overriding pageSize and isEnabled.
 */
package com.mitanix.component_reservation.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import reservation.mapper.ReservationProductMapper

open class ReservationProductListRepository() : BaseLazyFetchMemoryListRepository<ReservationProduct, ReservationProductJson>(
    ReservationProductMapper
), KoinComponent {

    private val reservationApi: ReservationApi by inject()

    private val signedInUserRepository: SignedInUserRepository by inject()

    override val pageSize: Int? = 3

    /**
     * Null here, so this class sends dashboard as null, while
     * BuildingReservationProductListRepository overrides it to true.
     */
    open val isEnabled: Boolean? = null

    override fun fetchEntities(): List<ReservationProduct>? {
        var result: List<ReservationProduct>? = null
        // The first page uses the API's default offset
        reservationApi.getReservationProductList(limit = pageSize, dashboard = isEnabled).executeForBody(signedInUserRepository.getCurrentUserUuid()) { response ->
            setRefreshing(response.paging.is_last)
            result = response.reservations_products.mapNotNull { mapToEntity(it) }
        }
        return result
    }

    override fun fetchMore(): List<ReservationProduct>? {
        var result: List<ReservationProduct>? = null
        // Arguments are offset, limit and dashboard by position. With 3 products held and pageSize
        // 3, the next page starts at offset 3.
        reservationApi.getReservationProductList(getEntityCount(), pageSize, isEnabled).executeForBody { response ->
            setRefreshing(response.paging.is_last)
            result = response.reservations_products.mapNotNull { mapToEntity(it) }
        }
        return result
    }
}
