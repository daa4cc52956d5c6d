/*
 * Supplies one content block by id in two ways: getItem answers from the block already present in
 * the list repository's loaded data, while fetchEntity requests the block's detail from the API
 * and maps it. The list repository is resolved through Koin with this repository's dashboard type
 * as its parameter, so the lookup searches the same dashboard's blocks.
 */
package com.mitanix.feature_dashboard.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.api.DashboardApi
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.mitanix.feature_dashboard.data.json.response.GetContentBlockResponseJson
import mapper.ContentBlockMapper
import dashboard.ContentBlock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ContentBlockRepository(

    private val dashboardType: DashboardType,
    private val contentBlockId: Long

) : BaseFetchMemoryRepository<ContentBlock, ContentBlockJson>(
    mapper = ContentBlockMapper
), KoinComponent {

    private val dashboardApi: DashboardApi by inject()

    private val contentBlockListRepository: ContentBlockListRepository by inject { parametersOf(dashboardType) }

    // Block already present in the loaded list, used before the detail is fetched
    private val defaultEntity by lazy { contentBlockListRepository.listData.value?.find { it.id == contentBlockId } }

    /**
     * fetchedEntity remains null unless onSuccess runs and the body carries a content_block that
     * mapToEntity maps to a non-null entity.
     */
    override fun fetchEntity(): ContentBlock? {
        var fetchedEntity: ContentBlock? = null

        dashboardApi.getContentBlockDetail(id = contentBlockId)
            .executeWithCallbacks(
                onSuccess = { response -> fetchedEntity = response.body()?.content_block?.let(::mapToEntity) },
            )

        return fetchedEntity
    }

    /**
     * Because defaultEntity is lazy, the list is searched only on the first call and the result,
     * null included, is reused afterwards, so blocks loaded later are not seen.
     */
    override fun getItem(): ContentBlock? {
        return defaultEntity
    }
}
