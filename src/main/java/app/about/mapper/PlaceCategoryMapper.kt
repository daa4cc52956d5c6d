/*
 * Converts a place category JSON record into the domain category. It copies the id, name and
 * description and resolves the icon name to an icon enum.
 */
package app.about.mapper

import com.mitanix.component_about.data.json.entity.PlaceCategoryJson
import com.mitanix.component_about.domain.entity.PlaceCategory
import com.mitanix.component_about.domain.entity.PlaceIconType
import converter.Converter

/**
 * Converter for [PlaceCategoryJson] to [PlaceCategory].
 *
 */
object PlaceCategoryMapper : Converter<PlaceCategory, PlaceCategoryJson> {

    override fun convert(json: PlaceCategoryJson) = PlaceCategory(
        id = json.id,
        name = json.name,
        description = json.description,
        icon = try {
            // The icon name is upper-cased to match constant names. A null icon (through !!) or a
            // name matching no constant throws, and the catch turns either case into OTHER.
            PlaceIconType.valueOf(json.icon!!.uppercase())
        } catch (e: Exception) {
            PlaceIconType.OTHER
        }
    )

}
