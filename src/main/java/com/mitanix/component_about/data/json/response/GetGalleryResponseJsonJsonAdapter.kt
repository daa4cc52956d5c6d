/*
 * Decodes and encodes the galleries response. Only the galleries key is read, as a list whose
 * elements use Moshi's adapter for GalleryJson, and every other key is skipped. toJson writes that
 * same single key back.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.component_about.data.json.entity.GalleryJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetGalleryResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetGalleryResponseJson>() {
  /**
   * Index 0 is the only case in fromJson; any other key makes selectName return -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("galleries")

  private val nullableListOfGalleryJsonAdapter: JsonAdapter<List<GalleryJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GalleryJson::class.java), emptySet(), "galleries")

  override fun toString(): String = "GeneratedJsonAdapter(GetGalleryResponseJson)"

  override fun fromJson(reader: JsonReader): GetGalleryResponseJson {
    var galleries: List<GalleryJson>? = null
    var galleriesSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array gives an empty list, not null.
        0 -> { galleries = nullableListOfGalleryJsonAdapter.fromJson(reader); galleriesSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Drops the unknown key's value whole, including any nested objects.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No check follows the loop, so {} builds galleries = null without error.
    var result = GetGalleryResponseJson(
        galleries = galleries
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetGalleryResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("galleries")
    nullableListOfGalleryJsonAdapter.toJson(writer, value_.galleries)
    writer.endObject()
  }
}
