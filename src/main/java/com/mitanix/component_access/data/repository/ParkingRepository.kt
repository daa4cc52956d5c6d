/*
 * Loads the current user's license plates in one request and maps them through LicensePlateMapper.
 * fetchMore returns null, so this class produces no further pages.
 */
package com.mitanix.component_access.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_access.data.api.ParkingApi
import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.data.mapper.LicensePlateMapper
import org.koin.core.component.inject

class ParkingRepository : BaseLazyFetchMemoryListRepository<LicensePlate, LicensePlateJson>(LicensePlateMapper) {

    private val parkingApi by inject<ParkingApi>()

    override fun fetchEntities(): List<LicensePlate>? {
        // Stays null if the body block never runs, which lets callers tell a failed call from an
        // empty list.
        var licencePlateList : List<LicensePlate>? = null

        parkingApi.getMyLicensePlates().executeForBody {
            // A response without license_plates gives an empty list, and mapNotNull drops any
            // entries the mapper rejects.
            it.license_plates?.let {
                licencePlateList = it.mapNotNull(::mapToEntity)
            } ?: kotlin.run {
                licencePlateList = emptyList()
            }

        }

        return licencePlateList
    }
    override fun fetchMore(): List<LicensePlate>? {
        return null
    }



}
