/*
 * Fetches the bookable parking spot count for the signed-in user's company from ParkingApi,
 * reading it from the first company in the response. The Int is stored as-is, and fetchEntity
 * never calls the mapper.
 */
package com.mitanix.component_access.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.ParkingApi
import converter.Converter
import org.koin.core.component.inject

class ParkingCompanySpotsRepository : BaseFetchMemoryRepository<Int, Int>(UnsupportedIntMapper) {
    private val parkingApi: ParkingApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    override fun fetchEntity(): Int? {
        var entity: Int? = null
        // If the signed-in user has no company uuid, no request is made and the result is null.
        signedInUserRepository.liveEntity.value?.company?.uuid?.let { companyUuid ->
            parkingApi.getCompanyParkingSpots(companyUuid).executeForBody { parkingSpotsResponse ->
                entity = parkingSpotsResponse.companies.firstOrNull()?.spotsAllowed?.bookable
            }
        }
        // Null also results when the response lists no companies or when spotsAllowed or bookable
        // is null.
        return entity
    }

    private object UnsupportedIntMapper : Converter<Int, Int> {
        override fun convert(json: Int): Int = TODO()
    }
}
