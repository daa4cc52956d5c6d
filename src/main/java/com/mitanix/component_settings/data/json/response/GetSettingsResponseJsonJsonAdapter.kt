/*
 * Converts GetSettingsResponseJson to and from JSON with Moshi, handing the nested "data" object
 * to the SettingsDataResponseJson adapter obtained from the Moshi instance. Reading requires that
 * key, and any other keys are skipped.
 */
package com.mitanix.component_settings.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GetSettingsResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetSettingsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<SettingsDataResponseJson> =
      moshi.adapter(SettingsDataResponseJson::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): GetSettingsResponseJson {
    var data_: SettingsDataResponseJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once. If the "data" key is repeated, the last value is kept.
        0 -> data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When the object had no "data" key, for example {}, this throws a missing-property error.
    return GetSettingsResponseJson(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetSettingsResponseJson?) {
    // Null input is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GetSettingsResponseJson").append(')')
  }
}
