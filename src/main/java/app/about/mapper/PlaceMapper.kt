/*
 * Converts a place JSON record into the domain place. The address, GPS, categories and images go
 * to their own mappers, and the remaining fields are copied. The icon name is resolved to an icon
 * enum with the same OTHER fallback the category mapper uses.
 */
package app.about.mapper

import com.mitanix.component_about.data.json.entity.PlaceJson
import com.mitanix.component_about.domain.entity.Place
import com.mitanix.component_about.domain.entity.PlaceIconType
import converter.Converter
import mapper.GpsMapper
import com.mitanix.baseapp.data.mapper.ImageMapper

/**
 * Converter for [PlaceJson] to [Place].
 *
 */
object PlaceMapper : Converter<Place, PlaceJson> {

    override fun convert(json: PlaceJson): Place {
        // A missing category list becomes an empty list and a missing is_open becomes false. A
        // missing address or image list stays null. The gps value goes to the GPS mapper without
        // any check here.
        return Place(
            id = json.id,
            name = json.name,
            content = json.content,
            annotation = json.annotation,
            phone = json.phone,
            email = json.email,
            url = json.url,
            address = json.address?.let { AddressMapper.convert(it) },
            gps = GpsMapper.convert(json.gps),
            categories = json.places_categories?.map { PlaceCategoryMapper.convert(it) } ?: emptyList(),
            isOpen = json.is_open ?: false,
            icon = try {
                // The icon name is upper-cased before the lookup. Any exception, such as a name
                // matching no constant, yields OTHER instead of failing the whole place.
                PlaceIconType.valueOf(json.icon.uppercase())
            } catch (e: Exception) {
                PlaceIconType.OTHER
            },
            distance = json.distance,
            enabled = json.enabled,
            facebook = json.facebook,
            retailer = json.retailer,
            images = json.images?.map { ImageMapper.convert(it) }
        )
    }
}
