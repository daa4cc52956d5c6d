/*
 * Fetches locations from the report API and converts each JSON item to a domain Location with
 * mapToEntity, dropping items it cannot map. fetchEntities gives the base repository the mapped
 * list, or null when the request yields no successful body.
 */
package com.mitanix.feature_report.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.feature_report.data.ReportApi
import defaults.LocationListRepositoryDefaults
import org.koin.core.component.inject

class ReportLocationRepository : BaseFetchMemoryListRepository<Location, LocationJson>(LocationListRepositoryDefaults) {

    private val api: ReportApi by inject()

    override fun fetchEntities(): List<Location>? {
        // The callback writes this captured var, so the result is whatever it holds once
        // executeForBody returns.
        var savedResponse: List<Location>? = null

        // Items for which mapToEntity returns null are left out; for example, three items with one
        // unmappable give a list of two.
        api.getLocations().executeForBody(success = { response ->
            savedResponse = response.locations.mapNotNull(::mapToEntity)
        })

        // Stays null when the success callback was not invoked
        return savedResponse
    }
}
