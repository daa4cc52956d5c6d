/*
 * Fetches the first page of content blocks from the dashboard API, keeps only those whose
 * dashboard field equals the configured dashboard type's apiType, and turns them into ContentBlock
 * entities through the mapper handed to the base repository; the API and signed-in user repository
 * come from Koin injection.
 */
package com.mitanix.feature_dashboard.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.api.DashboardApi
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.mitanix.feature_dashboard.data.json.response.GetContentBlockListResponseJson
import mapper.ContentBlockMapper
import dashboard.ContentBlock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContentBlockListRepository(

    private val dashboardType: DashboardType

) : BaseFetchMemoryListRepository<ContentBlock, ContentBlockJson>(
    mapper = ContentBlockMapper
), KoinComponent {

    private val dashboardApi: DashboardApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    /**
     * The result stays null if the body callback never runs; a response with no content_blocks
     * yields an empty list instead.
     */
    override fun fetchEntities(): List<ContentBlock>? {
        var fetchedEntities: List<ContentBlock>? = null

        // Only page 1 is requested, so blocks on later pages are never included.
        dashboardApi.getContentBlockList(page = 1)
            .executeForBody(signedInUserRepository.getCurrentUserUuid()) { body: GetContentBlockListResponseJson ->
                fetchedEntities = body.content_blocks
                    ?.filter { it.dashboard == dashboardType.apiType }
                    ?.mapNotNull(::mapToEntity) ?: listOf()
            }

        return fetchedEntities
    }
}
