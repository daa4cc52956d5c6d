/*
 * Loads the About entity from AboutApi, maps its JSON through AboutMapper and hands it to the
 * memory-backed base repository.
 */
package com.mitanix.component_about.data.repository

import app.about.mapper.AboutMapper
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_about.data.json.entity.AboutJson
import com.mitanix.component_about.domain.entity.About
import org.koin.core.component.inject

class AboutRepository : BaseFetchMemoryRepository<About, AboutJson>(AboutMapper) {
    private val api: AboutApi by inject()

    override fun fetchEntity(): About? {
        var entity: About? = null

        // entity is set only if executeForBody runs the success callback before returning;
        // otherwise the method returns null.
        api.getAbout().executeForBody(
            success = { data ->
                entity = mapToEntity(data.about)
            }
        )

        return entity
    }
}
