/*
 * Copies a document file JSON record into the domain file, renaming thumbnail_pattern to
 * thumbnailPattern.
 */
package app.about.mapper

import com.mitanix.component_about.data.json.entity.DocumentFileJson
import com.mitanix.component_about.domain.entity.DocumentFile
import converter.Converter

/**
 * Converter for [DocumentFileJson] to [DocumentFile].
 *
 */
object DocumentFileMapper : Converter<DocumentFile, DocumentFileJson> {

    /**
     * Values pass through unchanged, and no field gets a default here.
     */
    override fun convert(json: DocumentFileJson) = DocumentFile(
        id = json.id,
        uuid = json.uuid,
        url = json.url,
        thumbnailPattern = json.thumbnail_pattern
    )
}
