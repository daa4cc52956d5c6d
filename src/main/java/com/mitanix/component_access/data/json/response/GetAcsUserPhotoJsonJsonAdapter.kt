/*
 * Maps GetAcsUserPhotoJson to and from JSON through Moshi, with data as a required key. fromJson
 * throws if data is null or missing, and it skips every other key.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.AcsUserPhotoJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetAcsUserPhotoJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetAcsUserPhotoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<AcsUserPhotoJson> =
      moshi.adapter<AcsUserPhotoJson>(AcsUserPhotoJson::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): GetAcsUserPhotoJson {
    var data_: AcsUserPhotoJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, even when an earlier duplicate data key held a
        // valid value.
        0 -> data_ = dataAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If data_ is still null here, the key never appeared, so the object cannot be built.
    return GetAcsUserPhotoJson(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetAcsUserPhotoJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * 41 is the exact text length: 21 for the prefix, 19 for the class name and 1 for the bracket.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GetAcsUserPhotoJson").append(')')
    }
}
