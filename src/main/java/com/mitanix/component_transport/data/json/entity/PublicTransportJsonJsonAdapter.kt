/*
 * Moshi adapter for one departure. fromJson matches each name against a fixed option list, reads
 * the value with the long adapter or the shared string adapter, and skips unknown names with their
 * values. Only after the object closes does it check that id arrived, and then it builds the data
 * class. toJson writes all nine fields in the order of the options.
 */
package com.mitanix.component_transport.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class PublicTransportJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PublicTransportJson>() {
  /**
   * The position of each name here is the index selectName returns, so the branches 0 to 8 below
   * must keep this order; for example, "line_name" is index 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "departure_station", "departure_time", "next_station", "destination_station", "line_name", "type", "background_color", "text_color")

  /**
   * Asked for the boxed Long type, so a JSON null comes back as null and can be reported with the
   * field's name, instead of failing inside a primitive read.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  /**
   * One nullable string adapter serves all eight text fields, and a JSON null gives null rather
   * than an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "departure_station")

  override fun toString(): String = "GeneratedJsonAdapter(PublicTransportJson)"

  override fun fromJson(reader: JsonReader): PublicTransportJson {
    var id: Long? = null
    var departure_station: String? = null
    var departure_stationSet = false
    var departure_time: String? = null
    var departure_timeSet = false
    var next_station: String? = null
    var next_stationSet = false
    var destination_station: String? = null
    var destination_stationSet = false
    var line_name: String? = null
    var line_nameSet = false
    var type: String? = null
    var typeSet = false
    var background_color: String? = null
    var background_colorSet = false
    var text_color: String? = null
    var text_colorSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An id that is present but JSON null throws here; a number too large for a Long fails
        // inside the long adapter.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Text fields take whatever comes, null included, and a repeated name keeps its last
        // value.
        1 -> { departure_station = nullableStringAdapter.fromJson(reader); departure_stationSet = true }
        2 -> { departure_time = nullableStringAdapter.fromJson(reader); departure_timeSet = true }
        3 -> { next_station = nullableStringAdapter.fromJson(reader); next_stationSet = true }
        4 -> { destination_station = nullableStringAdapter.fromJson(reader); destination_stationSet = true }
        5 -> { line_name = nullableStringAdapter.fromJson(reader); line_nameSet = true }
        6 -> { type = nullableStringAdapter.fromJson(reader); typeSet = true }
        7 -> { background_color = nullableStringAdapter.fromJson(reader); background_colorSet = true }
        8 -> { text_color = nullableStringAdapter.fromJson(reader); text_colorSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value, nested objects and arrays included, so extra fields
          // do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent id is only detected here, after the whole object is consumed, and raises a
    // missing-property error; absent text fields stay null.
    var result = PublicTransportJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        departure_station = departure_station,
        departure_time = departure_time,
        next_station = next_station,
        destination_station = destination_station,
        line_name = line_name,
        type = type,
        background_color = background_color,
        text_color = text_color
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: PublicTransportJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("departure_station")
    // Null text fields go to the writer as JSON null, and the writer's serializeNulls setting
    // decides whether the name then appears in the output.
    nullableStringAdapter.toJson(writer, value_.departure_station)
    writer.name("departure_time")
    nullableStringAdapter.toJson(writer, value_.departure_time)
    writer.name("next_station")
    nullableStringAdapter.toJson(writer, value_.next_station)
    writer.name("destination_station")
    nullableStringAdapter.toJson(writer, value_.destination_station)
    writer.name("line_name")
    nullableStringAdapter.toJson(writer, value_.line_name)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("background_color")
    nullableStringAdapter.toJson(writer, value_.background_color)
    writer.name("text_color")
    nullableStringAdapter.toJson(writer, value_.text_color)
    writer.endObject()
  }
}
