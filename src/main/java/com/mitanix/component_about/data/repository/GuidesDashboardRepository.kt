/*
 * Fetches the onboarding guides from AboutApi as a single unpaged list of Guide entities.
 */
package com.mitanix.component_about.data.repository

import app.about.mapper.GuideMapper
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_about.data.json.entity.GuideJson
import com.mitanix.component_about.domain.entity.Guide
import org.koin.core.component.inject

internal class GuidesDashboardRepository : BaseFetchMemoryListRepository<Guide, GuideJson>(GuideMapper) {
    private val api: AboutApi by inject()

    override fun fetchEntities(): List<Guide>? {
        // Null unless executeForBody invokes the callback; guides that mapToEntity cannot map are
        // filtered out.
        var guides: List<Guide>? = null
        api.getGuides(onboarding = true).executeForBody { response ->
            guides = response.guides.mapNotNull { mapToEntity(it) }
        }   /* End Of Execute */

        return guides
    }
}
