/*
 * Maps the weather object to WeatherJson and back. All three members are optional, so absent keys
 * and JSON nulls both read as null, and nothing here throws for a missing member.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class WeatherJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WeatherJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("temperature", "text", "url")

  /**
   * Int::class.javaObjectType asks for the boxed Integer adapter, which accepts null; the
   * primitive int adapter would not.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "temperature")

  /**
   * Shared by text and url.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("WeatherJson").append(')') }

  override fun fromJson(reader: JsonReader): WeatherJson {
    var temperature: Int? = null
    var text: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"temperature": 21, "text": null} gives temperature 21, text null and url null,
        // the last because its key is absent.
        0 -> temperature = nullableIntAdapter.fromJson(reader)
        1 -> text = nullableStringAdapter.fromJson(reader)
        2 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WeatherJson(
        temperature = temperature,
        text = text,
        url = url
    )
  }

  /**
   * Writes temperature, text and url in that order, each through its own adapter.
   */
  override fun toJson(writer: JsonWriter, value: WeatherJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("temperature")
    nullableIntAdapter.toJson(writer, value.temperature)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
