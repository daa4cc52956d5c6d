/*
 * Loads up to pageSize departures for the signed-in user and turns each JSON record into a domain
 * entity with the base repository's mapper. It then hands them to the in-memory list repository,
 * sorted by departure time.
 */
package com.mitanix.component_transport.data.repository

import app.mapper.transport.PublicTransportMapper
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_transport.data.api.PublicTransportApi
import com.mitanix.component_transport.data.json.entity.PublicTransportJson
import com.mitanix.component_transport.domain.entity.PublicTransport
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PublicTransportDashboardRepository : BaseFetchMemoryListRepository<PublicTransport, PublicTransportJson>(PublicTransportMapper), KoinComponent {
    private val api by inject<PublicTransportApi>()
    private val signedInUser by inject<SignedInUserRepository>()

    override val pageSize: Int = 50

    override fun fetchEntities(): List<PublicTransport>? {
        var entities: List<PublicTransport>? = null
        api.getPublicTransports(pageSize = pageSize).executeForBody(
            signedInUser.getCurrentUserUuid()
        ) {
            // Records the mapper rejects are dropped before sorting, so fewer than pageSize
            // entries can come back.
            entities = it.transports
                .mapNotNull { mapToEntity(it) }
                .sortedWith(DepartureTimeComparator())
        }
        // Stays null if the body callback never ran, and an empty result also becomes null, so an
        // empty list is never returned.
        return entities?.takeIf { it.isNotEmpty() }
    }
}
