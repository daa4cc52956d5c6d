package app.about.mapper

import com.mitanix.component_about.data.json.entity.GuideAttachmentJson
import com.mitanix.component_about.domain.entity.GuideAttachment
import converter.Converter
import mapper.ImageMapper

/**
 * Converter for [GuideAttachmentJson] to [GuideAttachment].
 *
 */
object GuideAttachmentMapper: Converter<GuideAttachment,GuideAttachmentJson> {

    /**
     * file_id is converted through ImageMapper, so it holds image data rather than a bare id. A
     * null value stays null.
     */
    override fun convert(json: GuideAttachmentJson) = GuideAttachment(
        id = json.id,
        file_name = json.file_name,
        rank = json.rank,
        file_id = json.file_id?.let { ImageMapper.convert(it) },
        about_guide_id = json.about_guide_id
    )
}
