/*
 * Gives the detail of one reservation product in two ways. getItem returns a product already
 * present in lists loaded by other repositories, and fetchEntity loads the detail from the API and
 * maps it with the product mapper. The listed product is looked up once, when the repository is
 * built, so later changes to those lists are not seen here.
 */
package com.mitanix.feature_reservation.data

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.mitanix.component_reservation.data.repository.BuildingReservationProductListRepository
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_reservation.data.repository.ReservationProductListRepository
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import reservation.mapper.ReservationProductMapper
import org.koin.core.component.inject

class ReservationProductRepository(
    private val productId: Long,
    isMyReservation: Boolean,
) : BaseFetchMemoryRepository<ReservationProduct, ReservationProductJson>(ReservationProductMapper) {

    private val api: ReservationApi by inject()

    // fetch item from repositories
    private val productListRepository: ReservationProductListRepository by inject()
    private val allProductsRepository: BuildingReservationProductListRepository by inject()
    private val myReservationRepository: MyReservationListRepository by inject()

    /**
     * For the user's own reservations, this takes the product of the first reservation whose
     * product id matches. Otherwise it searches the product list first and the
     * BuildingReservationProductListRepository list only when that has no match. The result is
     * null if the lists are not loaded yet or hold no match.
     */
    private val product: ReservationProduct? = if (isMyReservation) {
        myReservationRepository.listData.value?.find { it.reservationsProduct?.id == productId }?.reservationsProduct
    } else {
        productListRepository.listData.value?.find { it.id == productId }
            ?: allProductsRepository.listData.value?.find { it.id == productId }
    }

    override fun fetchEntity(): ReservationProduct? {
        var entity: ReservationProduct? = null
        // entity is set only in the body callback, so it stays null if that never runs or if the
        // mapper yields null.
        api.getProductDetail(productId).executeForBody { productJson -> entity = mapToEntity(productJson.reservations_product) }
        return entity
    }

    /**
     * Returns the product resolved at construction without calling the API.
     */
    override fun getItem(): ReservationProduct? {
        return product
    }
}
