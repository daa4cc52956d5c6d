/*
 * Loads gallery entries from AboutApi and converts them into Gallery entities for the base
 * in-memory list repository.
 */
package com.mitanix.component_about.data.repository

import app.about.mapper.GalleryMapper
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_about.data.json.entity.GalleryJson
import com.mitanix.component_about.domain.entity.Gallery
import org.koin.core.component.inject

internal class GalleryRepository : BaseFetchMemoryListRepository<Gallery, GalleryJson>(GalleryMapper) {
    private val api: AboutApi by inject()

    override fun fetchEntities(): List<Gallery>? {
        // Remains null if the callback never runs or the body has no galleries array. Unlike the
        // documents repository, there is no empty-list fallback. Entries that mapToEntity cannot
        // map are skipped.
        var galleries: List<Gallery>? = null
        api.getGallery().executeForBody { galleryResponseJson ->
            galleries = galleryResponseJson.galleries?.mapNotNull { mapToEntity(it) }
        }   /* End Of Execute */

        return galleries
    }
}
