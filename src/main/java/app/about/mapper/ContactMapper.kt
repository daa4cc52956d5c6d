/*
 * Converts a contact JSON record into the domain contact, copying its identity and contact fields
 * unchanged.
 */
package app.about.mapper

import com.mitanix.component_about.data.json.entity.ContactJson
import com.mitanix.component_about.domain.entity.Contact
import converter.Converter
import com.mitanix.baseapp.data.mapper.ImageMapper

/**
 * Converter for [ContactJson] to [Contact].
 *
 */
object ContactMapper: Converter<Contact, ContactJson> {

    override fun convert(json: ContactJson): Contact {
        // Only the image is transformed. It goes through the shared image mapper when present and
        // stays null otherwise, so a contact without a picture still converts.
        return Contact(
            id = json.id,
            name = json.name,
            description = json.description,
            profession = json.profession,
            phone = json.phone,
            email = json.email,
            image = json.image?.let { ImageMapper.convert(it) }
        )
    }

}
