/*
 * Converts a guide JSON record into the domain guide. Its text fields are copied, and the cover
 * image and attachments are handed to their mappers.
 */
package app.about.mapper

import com.mitanix.component_about.data.json.entity.GuideJson
import com.mitanix.component_about.domain.entity.Guide
import converter.Converter
import com.mitanix.baseapp.data.mapper.ImageMapper

/**
 * Converter for [GuideJson] to [Guide].
 *
 */
object GuideMapper: Converter<Guide,GuideJson> {

    /**
     * A missing cover image or attachment list stays null instead of becoming empty. Attachments
     * keep the JSON order.
     */
    override fun convert(json: GuideJson) = Guide(
        id = json.id,
        name = json.name,
        type = json.type,
        company = json.company,
        subtitle = json.subtitle,
        text = json.text,
        coverImage = json.cover_image?.let { ImageMapper.convert(it) },
        attachments = json.attachments?.map { GuideAttachmentMapper.convert(it) }
    )
}
