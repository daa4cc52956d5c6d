/*
 * Reads and writes SettingsAppJson as a JSON object with the keys minimal_android_version and
 * minimal_ios_version, using one string delegate for both. fromJson fills in whichever of those
 * keys appear and skips any others. toJson names both keys, in the same order each time.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SettingsAppJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SettingsAppJson>() {

  /**
   * Index 0 maps to the Android version and index 1 to the iOS version in the when of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "minimal_android_version", "minimal_ios_version"
  )

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "minimal_android_version")

  override fun toString(): String = "GeneratedJsonAdapter(${"SettingsAppJson"})"

  override fun fromJson(reader: JsonReader): SettingsAppJson {
    var minimal_android_version: String? = null
    var minimal_ios_version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> minimal_android_version = stringAdapter.fromJson(reader)
        1 -> minimal_ios_version = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value of the unrecognised key is discarded whether it is a scalar, an array or an
          // object, which leaves the reader at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SettingsAppJson(
        minimal_android_version = minimal_android_version,
        minimal_ios_version = minimal_ios_version
    )
  }

  override fun toJson(writer: JsonWriter, value: SettingsAppJson?) {
    // A null value is refused here rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minimal_android_version")
    stringAdapter.toJson(writer, value.minimal_android_version)
    writer.name("minimal_ios_version")
    stringAdapter.toJson(writer, value.minimal_ios_version)
    writer.endObject()
  }
}
