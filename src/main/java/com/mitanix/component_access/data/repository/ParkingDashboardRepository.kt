/*
 * Builds the dashboard's parking-spot count for the signed-in user's company. fetchEntity reads
 * the company uuid from the signed-in user repository's current live value, requests parking spots
 * for it, picks the response entry whose uuid matches, and maps that entry's spots_count through
 * ParkingSpotsMapper.
 */
package com.mitanix.component_access.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.ParkingApi
import com.mitanix.component_access.data.json.entity.ParkingSpotsJson
import com.mitanix.component_access.domain.entity.ParkingSpots
import com.mitanix.component_access.data.mapper.ParkingSpotsMapper
import org.koin.core.component.inject

class ParkingDashboardRepository : BaseFetchMemoryRepository<ParkingSpots, ParkingSpotsJson>(ParkingSpotsMapper) {

    private val parkingApi by inject<ParkingApi>()
    private val signedInUserRepository by inject<SignedInUserRepository>()

    override fun fetchEntity(): ParkingSpots? {
        var entity : ParkingSpots? = null
        // No request is sent, and null is returned, when no user, company or company uuid is
        // currently known.
        signedInUserRepository.liveEntity.value?.company?.uuid?.let { companyUuid ->
            parkingApi.getParkingSpots(companyUuid).executeForBody { parkingSpotsResponse ->
                val parkingSpotsJson = parkingSpotsResponse.companies.firstOrNull { it.uuid == companyUuid }
                // A missing matching company or a null spots_count leaves the result null rather
                // than zero.
                parkingSpotsJson?.spots_count?.let{ entity = mapToEntity(it) }
            }
        }
        return entity
    }
}
