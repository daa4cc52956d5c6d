/*
 * Copies an address JSON record field by field into the domain address, with no defaults or
 * checks.
 */
package app.about.mapper

import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.component_about.domain.entity.Address
import converter.Converter

/**
 * Converter for [AddressJson] to [Address].
 *
 */
object AddressMapper : Converter<Address, AddressJson> {

    /**
     * The JSON's descnumber and orientnumber become descNumber and orientNumber; no other field is
     * renamed.
     */
    override fun convert(json: AddressJson) = Address(
        street = json.street,
        descNumber = json.descnumber,
        orientNumber = json.orientnumber,
        city = json.city,
        zip = json.zip,
        country = json.country
    )
}
