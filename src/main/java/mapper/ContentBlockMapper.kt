/*
 * Turns a dashboard content block from JSON into the ContentBlock entity, copying its fields one
 * to one; photos go through ImageMapper and attachments through convertAttachment.
 */
package mapper

import com.mitanix.baseapp.data.mapper.ImageMapper
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockAttachmentJson
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import converter.Converter
import dashboard.ContentBlock
import dashboard.ContentBlockAttachment

object ContentBlockMapper : Converter<ContentBlock, ContentBlockJson> {

    /**
     * A null photos or attachments list stays null rather than becoming empty, and an empty list
     * maps to an empty list.
     */
    override fun convert(json: ContentBlockJson): ContentBlock = ContentBlock(
        id = json.id,
        title = json.title,
        category = json.category,
        perex = json.perex,
        body = json.body,
        phoneNumber = json.phone_number,
        website = json.website,
        email = json.email,
        facebook = json.facebook,
        dashboard = json.dashboard,
        photos = json.photos?.map(ImageMapper::convert),
        attachments = json.attachments?.map(::convertAttachment)
    )

    /**
     * Copies one attachment's fields, renaming the snake_case ones.
     */
    private fun convertAttachment(json: ContentBlockAttachmentJson) = ContentBlockAttachment(
        id = json.id,
        fileName = json.file_name,
        rank = json.rank,
        uuid = json.uuid,
        url = json.url,
        thumbnailPattern = json.thumbnail_pattern
    )
}
