/*
 * Reads and writes GuideAttachmentJson with the keys id, file_name, rank, file_id and
 * about_guide_id. id uses the boxed Long adapter and must be present and non-null. rank and
 * about_guide_id share one boxed Int adapter. file_id is read as a nested value through the
 * ImageJson adapter, not as a number. fromJson gathers values into locals and builds the
 * attachment after endObject, and toJson writes the keys in options order.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GuideAttachmentJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GuideAttachmentJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "file_name", "rank", "file_id", "about_guide_id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "file_name")

  /**
   * Shared by rank and about_guide_id. Both accept a JSON null and reject values outside Int
   * range.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")

  private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java, emptySet(), "file_id")

  override fun toString(): String = "GeneratedJsonAdapter(GuideAttachmentJson)"

  override fun fromJson(reader: JsonReader): GuideAttachmentJson {
    var id: Long? = null
    var file_name: String? = null
    var file_nameSet = false
    var rank: Int? = null
    var rankSet = false
    var file_id: ImageJson? = null
    var file_idSet = false
    var about_guide_id: Int? = null
    var about_guide_idSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> { file_name = nullableStringAdapter.fromJson(reader); file_nameSet = true }
        2 -> { rank = nullableIntAdapter.fromJson(reader); rankSet = true }
        // The value is parsed by whatever adapter Moshi holds for ImageJson.
        3 -> { file_id = nullableImageJsonAdapter.fromJson(reader); file_idSet = true }
        // about_guide_id is an Int while the attachment's own id is a Long, so a value here above
        // Int range fails.
        4 -> { about_guide_id = nullableIntAdapter.fromJson(reader); about_guide_idSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":2,"file_name":"plan.pdf","about_guide_id":5} gives rank and file_id null and
    // the other values as read.
    var result = GuideAttachmentJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        file_name = file_name,
        rank = rank,
        file_id = file_id,
        about_guide_id = about_guide_id
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GuideAttachmentJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("file_name")
    nullableStringAdapter.toJson(writer, value_.file_name)
    writer.name("rank")
    nullableIntAdapter.toJson(writer, value_.rank)
    writer.name("file_id")
    nullableImageJsonAdapter.toJson(writer, value_.file_id)
    writer.name("about_guide_id")
    nullableIntAdapter.toJson(writer, value_.about_guide_id)
    writer.endObject()
  }
}
