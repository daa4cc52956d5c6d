/*
 * Fetches the available card amount for the signed-in user's company from AccessApi. It maps the
 * response data to an AvailableCards entity through AvailableCardsMapper and hands the result to
 * the memory repository base.
 */
package com.mitanix.component_access.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.data.json.entity.AvailableCardsJson
import com.mitanix.component_access.domain.entity.AvailableCards
import com.mitanix.component_access.data.mapper.AvailableCardsMapper
import org.koin.core.component.inject

class AvailableCardsRepository : BaseFetchMemoryRepository<AvailableCards, AvailableCardsJson>(AvailableCardsMapper) {
    private val accessApi: AccessApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    override fun fetchEntity(): AvailableCards? {
        var entity: AvailableCards? = null
        // If the current signed-in user value has no company uuid, no request is made and null is
        // returned.
        signedInUserRepository.liveEntity.value?.company?.uuid?.let { companyUuid ->
            accessApi.getAvailableCardAmount(companyUuid).executeForBody {
                // Only it.data is mapped, and entity is assigned inside the callback, so it stays
                // null if the callback never runs.
                entity = mapToEntity(it.data)
            }
        }
        return entity
    }
}
