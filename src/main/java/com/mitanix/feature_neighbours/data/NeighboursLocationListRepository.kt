/*
 * Loads every neighbour location from the neighbours API in one call. Each location JSON goes
 * through the base class mapToEntity, and the mapped list is returned to
 * BaseFetchMemoryListRepository configured with LocationListRepositoryDefaults.
 */
package com.mitanix.feature_neighbours.data

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.component_neighbours.data.api.NeighboursApi
import defaults.LocationListRepositoryDefaults
import org.koin.core.component.inject

class NeighboursLocationListRepository :
    BaseFetchMemoryListRepository<Location, LocationJson>(LocationListRepositoryDefaults) {

    private val neighboursApi: NeighboursApi by inject()

    override fun fetchEntities(): List<Location>? {
        // Set by the success callback
        var list: List<Location>? = null
        neighboursApi.getNeighboursLocations()
            .executeForBody { response ->
                list = response.locations.mapNotNull {
                    mapToEntity(it)
                }
            }
        // Null here means the callback did not run before executeForBody returned.
        return list
    }
}
