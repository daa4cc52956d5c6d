/*
 * Reads and writes DocumentJson, whose six keys map to a required id, four optional strings and a
 * nested DocumentFileJson. The Long, String and nested adapters are all obtained from Moshi once,
 * in the constructor. fromJson hands the file object to the nested adapter, so an error inside it,
 * such as a file without an id, also surfaces from this call. The outer id is checked only after
 * the object closes.
 */
package com.mitanix.component_about.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class DocumentJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DocumentJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "size", "mime", "file")

  /**
   * This is the boxed Long adapter; a null result from it is turned into an error on read.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableDocumentFileJsonAdapter: JsonAdapter<DocumentFileJson?> = moshi.adapter(DocumentFileJson::class.java, emptySet(), "file")

  override fun toString(): String = "GeneratedJsonAdapter(DocumentJson)"

  override fun fromJson(reader: JsonReader): DocumentJson {
    var id: Long? = null
    var name: String? = null
    var nameSet = false
    var description: String? = null
    var descriptionSet = false
    var size: String? = null
    var sizeSet = false
    var mime: String? = null
    var mimeSet = false
    var file: DocumentFileJson? = null
    var fileSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> { name = nullableStringAdapter.fromJson(reader); nameSet = true }
        2 -> { description = nullableStringAdapter.fromJson(reader); descriptionSet = true }
        // size is stored as text, so no numeric conversion happens.
        3 -> { size = nullableStringAdapter.fromJson(reader); sizeSet = true }
        4 -> { mime = nullableStringAdapter.fromJson(reader); mimeSet = true }
        // A JSON null for file gives a null file. An object is parsed in full, including its own
        // required id.
        5 -> { file = nullableDocumentFileJsonAdapter.fromJson(reader); fileSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":10,"file":{"id":4}} gives a document with id 10 and a file with id 4, with
    // every other field null.
    var result = DocumentJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        description = description,
        size = size,
        mime = mime,
        file = file
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: DocumentJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("size")
    nullableStringAdapter.toJson(writer, value_.size)
    writer.name("mime")
    nullableStringAdapter.toJson(writer, value_.mime)
    writer.name("file")
    nullableDocumentFileJsonAdapter.toJson(writer, value_.file)
    writer.endObject()
  }
}
