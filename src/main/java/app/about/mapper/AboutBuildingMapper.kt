/*
 * Builds the domain building from its JSON form. Text fields are copied as they are, and each
 * gallery picture goes through the shared image mapper.
 */
package app.about.mapper

import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_about.data.json.entity.AboutBuildingJson
import com.mitanix.component_about.domain.entity.AboutBuilding
import converter.Converter
import com.mitanix.baseapp.data.mapper.ImageMapper

/**
 * Converter for [AboutBuildingJson] to [AboutBuilding].
 *
 */
object AboutBuildingMapper: Converter<AboutBuilding,AboutBuildingJson> {

    override fun convert(json: AboutBuildingJson): AboutBuilding {
        val gallery = ArrayList<Image>()
        // A missing gallery leaves the list empty rather than null. Pictures keep the order of the
        // JSON list.
        json.gallery?.forEach { gallery.add(ImageMapper.convert(it)) }

        return AboutBuilding(
            name = json.name,
            address = json.address,
            gallery = gallery,
            description = json.description
        )
    }

}
