/*
 * Moshi adapter that reads and writes PageJson. fromJson walks the object's keys once and matches
 * each against options by index. It hands values to the long and list adapters, skips unknown
 * keys, and builds PageJson after endObject. toJson writes id and then images.
 */
package com.mitanix.baseapp.data.json

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PageJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PageJson>() {

  /**
   * The indices 0 and 1 must match the when branches in fromJson, so reordering these names means
   * reordering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "images")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "id")

  private val imagesAdapter: JsonAdapter<List<ImageJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(),
          "images")

  override fun fromJson(reader: JsonReader): PageJson {
    var id: Long? = null
    var images: List<ImageJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id throws unexpectedNull. An absent id is caught later, when
        // PageJson is built, by missingProperty.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Both a JSON null and an absent key leave images null.
        1 -> images = imagesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped as a whole, nested objects or arrays included, so the reader
          // stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PageJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        images = images
    )
  }

  override fun toJson(writer: JsonWriter, value: PageJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("PageJson").append(')')
    }
}
