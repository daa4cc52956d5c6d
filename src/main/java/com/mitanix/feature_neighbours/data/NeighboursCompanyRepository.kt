/*
 * Provides one neighbouring company for a detail screen. getItem answers at once with whatever
 * entry the location's company list repository already held at construction. fetchEntity loads the
 * full record from the neighbours API and maps its company JSON through the base class. Both
 * collaborators are injected lazily, so the list repository is only resolved when initialCompany
 * is built.
 */
package com.mitanix.feature_neighbours.data

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.component_neighbours.data.api.NeighboursApi
import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import defaults.CompanyRepositoryDefaults
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class NeighboursCompanyRepository(
    private val companyId: Long,
    private val locationId: Long
) : BaseFetchMemoryRepository<Company, CompanyJson>(CompanyRepositoryDefaults) {

    private val neighboursApi: NeighboursApi by inject()
    /**
     * Scoped to the same locationId, so the cached entry is looked up only among that location's
     * companies.
     */
    private val companiesListRepository: NeighboursCompaniesListRepository by inject {
        parametersOf(locationId, false)
    }

    /**
     * Read once at construction. It stays null when the list has no value yet or lacks companyId,
     * and later list updates never change it.
     */
    private val initialCompany: Company? = companiesListRepository.entities.value
        ?.find { it.id == companyId }

    override fun getItem(): Company? = initialCompany

    /**
     * Returns null unless the callback has run by the time executeForBody returns, or when
     * mapToEntity yields null for the response.
     */
    override fun fetchEntity(): Company? {
        // Set by the success callback
        var entity: Company? = null
        neighboursApi.getNeighboursCompanyDetail(companyId)
            .executeForBody { response ->
                entity = mapToEntity(response.company)
            }
        return entity
    }
}
