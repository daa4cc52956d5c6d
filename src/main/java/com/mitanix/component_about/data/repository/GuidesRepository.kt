/*
 * Loads guides page by page from AboutApi. fetchEntities requests the first page, and fetchMore
 * continues after the entities already held. Each response's is_last paging flag is handed to
 * setRefreshing. GuideDetailRepository reads this repository's listData to show a guide before its
 * detail loads.
 */
package com.mitanix.component_about.data.repository

import app.about.mapper.GuideMapper
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_about.data.json.entity.GuideJson
import com.mitanix.component_about.domain.entity.Guide
import org.koin.core.component.inject

class GuidesRepository : BaseLazyFetchMemoryListRepository<Guide, GuideJson>(GuideMapper) {
    private val api: AboutApi by inject()

    override fun fetchEntities(): List<Guide>? {
        var guides: List<Guide>? = null
        api.getGuides(limit = pageSize).executeForBody {  response ->
            setRefreshing(response.paging.is_last)
            guides = response.guides.mapNotNull { mapToEntity(it) }
        }   /* End Of Execute */

        return guides
    }

    override fun fetchMore(): List<Guide>? {
        var guides: List<Guide>? = null
        // The offset is the current entity count. With 20 guides held and a pageSize of 20, the
        // next request asks for items 20 to 39.
        api.getGuides(offset = getEntityCount(), limit = pageSize).executeForBody { response ->
            setRefreshing(response.paging.is_last)
            guides = response.guides.mapNotNull { mapToEntity(it) }
        }   /* End Of Execute */

        return guides
    }
}
