/*
 * Converts DocumentFileJson to and from JSON with one required key, id, and three optional string
 * keys. fromJson reads the keys in any order into locals, skips unknown ones and builds the object
 * after endObject. It fails if id was null or never seen. toJson needs a non-null value and writes
 * id, uuid, url and thumbnail_pattern in that order.
 */
package com.mitanix.component_about.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class DocumentFileJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DocumentFileJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "url", "thumbnail_pattern")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  /**
   * Shared by uuid, url and thumbnail_pattern. The name passed here is only the first field that
   * uses the adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

  override fun toString(): String = "GeneratedJsonAdapter(DocumentFileJson)"

  override fun fromJson(reader: JsonReader): DocumentFileJson {
    var id: Long? = null
    var uuid: String? = null
    var uuidSet = false
    var url: String? = null
    var urlSet = false
    var thumbnail_pattern: String? = null
    var thumbnail_patternSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null id fails at once. A missing id is caught when the object is constructed below.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> { uuid = nullableStringAdapter.fromJson(reader); uuidSet = true }
        2 -> { url = nullableStringAdapter.fromJson(reader); urlSet = true }
        // The pattern is kept as raw text; nothing here fills it in or checks it.
        3 -> { thumbnail_pattern = nullableStringAdapter.fromJson(reader); thumbnail_patternSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":3,"url":"u","size":1} gives id 3 and url "u", with uuid and thumbnail_pattern
    // null. size is skipped as an unknown key.
    var result = DocumentFileJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        uuid = uuid,
        url = url,
        thumbnail_pattern = thumbnail_pattern
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: DocumentFileJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("thumbnail_pattern")
    nullableStringAdapter.toJson(writer, value_.thumbnail_pattern)
    writer.endObject()
  }
}
