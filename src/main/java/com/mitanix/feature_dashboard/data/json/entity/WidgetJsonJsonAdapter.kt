/*
 * Reads a widget as two strings, name and layout, and turns each into a WidgetTypeJson or
 * WidgetLayoutJson constant. toJson writes the constants back as their names, so the nullable
 * String adapter is the only adapter this class takes from Moshi.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class WidgetJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "layout")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("WidgetJson").append(')') }

  /**
   * Names are matched to the enum constants; an unknown name or layout gives null instead of
   * failing the whole dashboard.
   */
  override fun fromJson(reader: JsonReader): WidgetJson {
    var name: WidgetTypeJson? = null
    var layout: WidgetLayoutJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The match ignores case and scans every constant. "news" gives NEWS and "Horizontal_Full"
        // gives HORIZONTAL_FULL, while an unlisted or null value leaves the field null.
        0 -> name = nullableStringAdapter.fromJson(reader)?.let { value ->
            WidgetTypeJson.values().firstOrNull { it.name.equals(value, ignoreCase = true) } }
        1 -> layout = nullableStringAdapter.fromJson(reader)?.let { value ->
            WidgetLayoutJson.values().firstOrNull { it.name.equals(value, ignoreCase = true) } }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WidgetJson(
        name = name,
        layout = layout
    )
  }

  override fun toJson(writer: JsonWriter, value: WidgetJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    // Constants are written by their declared upper-case names, so a widget read from "news" is
    // written back as "NEWS".
    nullableStringAdapter.toJson(writer, value.name?.name)
    writer.name("layout")
    nullableStringAdapter.toJson(writer, value.layout?.name)
    writer.endObject()
  }
}
