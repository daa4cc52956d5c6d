/*
 * Converts a guide attachment JSON record into the domain attachment, renaming its snake_case
 * fields to camelCase.
 */
package app.about.mapper

import com.mitanix.component_about.data.json.entity.GuideAttachmentJson
import com.mitanix.component_about.domain.entity.GuideAttachment
import converter.Converter
import com.mitanix.baseapp.data.mapper.ImageMapper

/**
 * Converter for [GuideAttachmentJson] to [GuideAttachment].
 *
 */
object GuideAttachmentMapper: Converter<GuideAttachment,GuideAttachmentJson> {

    /**
     * fileId holds the image mapper's result built from file_id, or null when file_id is missing.
     */
    override fun convert(json: GuideAttachmentJson) = GuideAttachment(
        id = json.id,
        fileName = json.file_name,
        rank = json.rank,
        fileId = json.file_id?.let { ImageMapper.convert(it) },
        aboutGuideId = json.about_guide_id
    )
}
