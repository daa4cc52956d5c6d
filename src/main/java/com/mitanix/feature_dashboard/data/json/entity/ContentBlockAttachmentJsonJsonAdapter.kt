/*
 * Turns one attachment object into ContentBlockAttachmentJson and back. fromJson walks the keys
 * once, stores each known one in a local, and builds the object after endObject. Only id is
 * required; the five other fields default to null. toJson writes all six names in a fixed order.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ContentBlockAttachmentJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContentBlockAttachmentJson>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson must keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "file_name", "rank", "uuid", "url", "thumbnail_pattern")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * One nullable string adapter serves file_name, uuid, url and thumbnail_pattern.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "file_name")

  /**
   * The boxed Integer type lets a JSON null rank read as null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ContentBlockAttachmentJson").append(')') }

  override fun fromJson(reader: JsonReader): ContentBlockAttachmentJson {
    var id: Long? = null
    var file_name: String? = null
    var rank: Int? = null
    var uuid: String? = null
    var url: String? = null
    var thumbnail_pattern: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null id is rejected as soon as it is read, and a repeated key overwrites the earlier
        // value.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> file_name = nullableStringAdapter.fromJson(reader)
        2 -> rank = nullableIntAdapter.fromJson(reader)
        3 -> uuid = nullableStringAdapter.fromJson(reader)
        4 -> url = nullableStringAdapter.fromJson(reader)
        5 -> thumbnail_pattern = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id": 7, "foo": 1} gives id 7 with every other field null, since foo is skipped.
    // An object without id fails here with missingProperty.
    return ContentBlockAttachmentJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        file_name = file_name,
        rank = rank,
        uuid = uuid,
        url = url,
        thumbnail_pattern = thumbnail_pattern
    )
  }

  override fun toJson(writer: JsonWriter, value: ContentBlockAttachmentJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("file_name")
    nullableStringAdapter.toJson(writer, value.file_name)
    writer.name("rank")
    nullableIntAdapter.toJson(writer, value.rank)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("thumbnail_pattern")
    nullableStringAdapter.toJson(writer, value.thumbnail_pattern)
    writer.endObject()
  }
}
