/*
 * Provides one guide by itemId in two ways: an immediate value taken from the guides list already
 * held by GuidesRepository, and a detailed version fetched from AboutApi. Both use the same id.
 */
package com.mitanix.component_about.data.repository

import app.about.mapper.GuideMapper
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_about.data.json.entity.GuideJson
import com.mitanix.component_about.domain.entity.Guide
import org.koin.core.component.inject

internal class GuideDetailRepository(private val itemId: Long) : BaseFetchMemoryRepository<Guide, GuideJson>(GuideMapper) {
    private val api: AboutApi by inject()
    private val guidesRepository: GuidesRepository by inject()

    /**
     * Computed once, on first access. If the guides list has not loaded yet or lacks this id, the
     * value stays null for the life of this repository.
     */
    private val initialEntity: Guide? by lazy {
        guidesRepository.listData.value?.firstOrNull {
            it.id == itemId
        }
    }

    override fun getItem(): Guide? = initialEntity

    override fun fetchEntity(): Guide? {
        var guide: Guide? = null
        api.getGuideDetail(guideId = itemId).executeForBody { response ->
            guide = response?.guide?.let { mapToEntity(it) }
        }   /* End Of Execute */

        return guide
    }
}
