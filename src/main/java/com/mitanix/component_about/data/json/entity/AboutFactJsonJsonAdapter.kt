/*
 * Maps AboutFactJson to and from a JSON object whose four keys are all strings. One nullable
 * String adapter, taken from Moshi in the constructor, reads and writes every field. fromJson
 * fills locals as the keys arrive, in any order, and builds the object after endObject. toJson
 * emits name, unit, value and icon in that order.
 */
package com.mitanix.component_about.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class AboutFactJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AboutFactJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "unit", "value", "icon")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(AboutFactJson)"

  override fun fromJson(reader: JsonReader): AboutFactJson {
    var name: String? = null
    var nameSet = false
    var unit: String? = null
    var unitSet = false
    var value: String? = null
    var valueSet = false
    var icon: String? = null
    var iconSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { name = nullableStringAdapter.fromJson(reader); nameSet = true }
        1 -> { unit = nullableStringAdapter.fromJson(reader); unitSet = true }
        // value is held as a string, so a fact such as {"value":"12"} keeps "12" as text rather
        // than as a number.
        2 -> { value = nullableStringAdapter.fromJson(reader); valueSet = true }
        3 -> { icon = nullableStringAdapter.fromJson(reader); iconSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = AboutFactJson(
        name = name,
        unit = unit,
        value = value,
        icon = icon
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: AboutFactJson?) {
    // Each field is passed to the writer even when it is null. The writer's serializeNulls setting
    // then decides whether the key appears in the output.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value_.unit)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
