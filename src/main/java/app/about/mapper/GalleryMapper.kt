/*
 * Converts a gallery entry JSON record into the domain gallery item, copying the id, title, type
 * and rank.
 */
package app.about.mapper

import com.mitanix.component_about.data.json.entity.GalleryJson
import com.mitanix.component_about.domain.entity.Gallery
import converter.Converter
import com.mitanix.baseapp.data.mapper.ImageMapper

/**
 * Converter for [GalleryJson] to [Gallery].
 *
 */
object GalleryMapper : Converter<Gallery, GalleryJson> {

    /**
     * The file is converted through the shared image mapper and stays null when absent.
     */
    override fun convert(json: GalleryJson) = Gallery(
        id = json.id,
        title = json.title,
        type = json.type,
        rank = json.rank,
        file = json.file?.let { ImageMapper.convert(it) }
    )
}
