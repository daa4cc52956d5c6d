/*
 * Turns company and location entities from the API's JSON form into domain entities through the
 * shared Converter interface.
 */
package defaults

import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.data.mapper.ImageMapper
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.Location
import converter.Converter

/** Converts a neighbour company as the API sends it. */
object CompanyRepositoryDefaults : Converter<Company, CompanyJson> {
    /**
     * Fields are copied one to one. A missing image stays null, and a present one goes through
     * ImageMapper.
     */
    override fun convert(json: CompanyJson) = Company(
        id = json.id,
        name = json.name,
        phone = json.phone,
        description = json.description,
        email = json.email,
        facebook = json.facebook,
        linkedin = json.linkedin,
        url = json.url,
        image = json.image?.let { ImageMapper.convert(it) }
    )
}

/** Converts a location with its sub-locations. */
object LocationListRepositoryDefaults : Converter<Location, LocationJson> {
    /**
     * Recursion converts sub-locations nested to any depth. A null sub_locations becomes an empty
     * list, so subLocations is never null.
     */
    override fun convert(json: LocationJson): Location = Location(
        id = json.id,
        name = json.name,
        subLocations = json.sub_locations?.map { convert(it) } ?: emptyList()
    )
}
