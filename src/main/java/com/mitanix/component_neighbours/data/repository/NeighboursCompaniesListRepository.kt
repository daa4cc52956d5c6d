/*
 * Pages the companies of one location from NeighboursApi into the base list repository's LiveData.
 * The first load and load-more both go through fetchPage, and the two differ only in offset: 0 for
 * the first page, and the current entity count for the next.
 */
package com.mitanix.component_neighbours.data.repository

import androidx.lifecycle.LiveData
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.component_neighbours.data.api.NeighboursApi
import defaults.CompanyRepositoryDefaults
import org.koin.core.component.inject

/**
 * Companies of one location, paged; locationId -1 stands for "All locations". The flag asks for
 * the companies to be fetched when the repository is created.
 */
class NeighboursCompaniesListRepository(
    private val locationId: Long,
    fetchOnStart: Boolean
) : BaseLazyFetchMemoryListRepository<Company, CompanyJson>(CompanyRepositoryDefaults) {
    private val api: NeighboursApi by inject()

    val entities: LiveData<List<Company>> get() = listData

    init {
        if (fetchOnStart) autoFetch()
    }

    private fun fetchPage(offset: Int): List<Company>? {
        var companies: List<Company>? = null
        // A locationId of -1 becomes null, so the location_id parameter is dropped; 5 is sent as
        // location_id=5.
        api.getNeighboursCompanies(locationId.takeIf { it >= 0 }, offset, pageSize).executeForBody { response ->
            setRefreshing(response.paging?.is_last ?: true)
            companies = response.companies.mapNotNull { mapToEntity(it) }
        }
        // This stays null unless executeForBody runs the block.
        return companies
    }

    override fun fetchEntities(): List<Company>? = fetchPage(0)

    /**
     * After 20 companies are held, the next request uses offset 20.
     */
    override fun fetchMore(): List<Company>? = fetchPage(getEntityCount())
}
