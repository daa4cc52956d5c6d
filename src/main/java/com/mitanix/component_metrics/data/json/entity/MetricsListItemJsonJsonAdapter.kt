/*
 * Converts MetricsListItemJson to and from a JSON object with six known keys. fromJson stores each
 * value in the slot v0 to v5 that matches its index in options, then builds the item. It throws if
 * id never arrived, and the five string fields stay null when absent. toJson writes the six keys
 * in the same order.
 */
package com.mitanix.component_metrics.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class MetricsListItemJsonJsonAdapter(moshi: Moshi) : JsonAdapter<MetricsListItemJson>() {
  /**
   * Each name's position is its branch number below; for example, status is 3 and lands in v3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "value", "status", "description", "type")

  private val adapter0: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType)
  private val adapter1: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter2: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter3: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter4: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter5: JsonAdapter<String?> = moshi.adapter(String::class.java)

  override fun toString(): String = "GeneratedJsonAdapter(MetricsListItemJson)"

  override fun fromJson(reader: JsonReader): MetricsListItemJson {
    var v0: Long? = null
    var v1: String? = null
    var v2: String? = null
    var v3: String? = null
    var v4: String? = null
    var v5: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> v0 = adapter0.fromJson(reader)
        1 -> v1 = adapter1.fromJson(reader)
        2 -> v2 = adapter2.fromJson(reader)
        3 -> v3 = adapter3.fromJson(reader)
        4 -> v4 = adapter4.fromJson(reader)
        5 -> v5 = adapter5.fromJson(reader)
        -1 -> {
          // The unmatched name has not been consumed, so it is skipped before its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object like {"name": "Energy"} has no id and fails with Util.missingProperty. status and
    // type stay raw strings at this layer.
    return MetricsListItemJson(
      id = v0 ?: throw Util.missingProperty("id", "id", reader),
      name = v1,
      value = v2,
      status = v3,
      description = v4,
      type = v5,
    )
  }

  override fun toJson(writer: JsonWriter, value: MetricsListItemJson?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    adapter0.toJson(writer, value.id)
    writer.name("name")
    adapter1.toJson(writer, value.name)
    writer.name("value")
    // The field named value is written from value.value, because the parameter and the property
    // share a name.
    adapter2.toJson(writer, value.value)
    writer.name("status")
    adapter3.toJson(writer, value.status)
    writer.name("description")
    adapter4.toJson(writer, value.description)
    writer.name("type")
    adapter5.toJson(writer, value.type)
    writer.endObject()
  }
}
