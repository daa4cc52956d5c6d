/*
 * Converts GalleryJson to and from a JSON object with the keys id, title, type, rank and file.
 * Four member adapters come from Moshi: a boxed Long for id, a String for title and type, a boxed
 * Int for rank and an ImageJson for file. fromJson collects the keys in any order, skips unknown
 * ones and builds the item after endObject. toJson writes the five keys in options order.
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
class GalleryJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GalleryJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "type", "rank", "file")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * This is the boxed Int adapter, so a JSON null rank becomes a null rank instead of an error.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")

  private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java, emptySet(), "file")

  override fun toString(): String = "GeneratedJsonAdapter(GalleryJson)"

  override fun fromJson(reader: JsonReader): GalleryJson {
    var id: Long? = null
    var title: String? = null
    var titleSet = false
    var type: String? = null
    var typeSet = false
    var rank: Int? = null
    var rankSet = false
    var file: ImageJson? = null
    var fileSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The Long adapter returns null only for a JSON null, and that is rejected at once here.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> { title = nullableStringAdapter.fromJson(reader); titleSet = true }
        2 -> { type = nullableStringAdapter.fromJson(reader); typeSet = true }
        // rank must be a whole number that fits in an Int; a larger or fractional value makes the
        // reader throw.
        3 -> { rank = nullableIntAdapter.fromJson(reader); rankSet = true }
        4 -> { file = nullableImageJsonAdapter.fromJson(reader); fileSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only id is mandatory. {"id":1,"rank":2} gives rank 2 with title, type and file null, while
    // {"rank":2} throws for the missing id.
    var result = GalleryJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title,
        type = type,
        rank = rank,
        file = file
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GalleryJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("rank")
    nullableIntAdapter.toJson(writer, value_.rank)
    writer.name("file")
    nullableImageJsonAdapter.toJson(writer, value_.file)
    writer.endObject()
  }
}
