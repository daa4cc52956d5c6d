/*
 * Fetches About from AboutApi like AboutRepository does, but getItem answers with the value that
 * AboutRepository's itemData held, not with its own fetched data.
 */
package com.mitanix.component_about.data.repository

import app.about.mapper.AboutMapper
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_about.data.json.entity.AboutJson
import com.mitanix.component_about.domain.entity.About
import org.koin.core.component.inject

class BuildingInfoDetailRepository : BaseFetchMemoryRepository<About, AboutJson>(AboutMapper) {
    private val api: AboutApi by inject()
    /**
     * lazy defers the read until the first getItem call, after aboutRepository is injected; that
     * first value is then kept for every later call.
     */
    private val defaultEntity: About? by lazy { aboutRepository.itemData.value }
    private val aboutRepository: AboutRepository by inject()

    override fun fetchEntity(): About? {
        var entity: About? = null

        // entity stays null unless the success callback runs before this call returns.
        api.getAbout().executeForBody(
            success = { data ->
                entity = mapToEntity(data.about)
            }
        )

        return entity
    }

    override fun getItem(): About? = defaultEntity
}
