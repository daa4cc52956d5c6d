/*
 * Converts a document JSON record into the domain document, nesting its file through the document
 * file mapper.
 */
package app.about.mapper

import com.mitanix.component_about.data.json.entity.DocumentJson
import com.mitanix.component_about.domain.entity.Document
import converter.Converter

/**
 * Converter for [DocumentJson] to [Document].
 *
 */
object DocumentMapper : Converter<Document, DocumentJson> {

    /**
     * A missing file stays null, so a document with metadata but no file still converts.
     */
    override fun convert(json: DocumentJson) = Document(
        id = json.id,
        name = json.name,
        description = json.description,
        size = json.size,
        mime = json.mime,
        file = json.file?.let { DocumentFileMapper.convert(it) }
    )
}
