/*
 * Reads and writes MetricsDetailItemJson as a flat JSON object with nine known keys, each bound to
 * its own nested adapter. fromJson matches each key to its position in options and stores the
 * value in the slot v0 to v8 with the same index, so names, adapters and slots must stay aligned.
 * Only id is required; the other fields stay null when absent, and unknown keys are skipped.
 * toJson writes all nine keys in options order.
 */
package com.mitanix.component_metrics.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class MetricsDetailItemJsonJsonAdapter(moshi: Moshi) : JsonAdapter<MetricsDetailItemJson>() {
  /**
   * Index order matters: app_store is 7, so it is read by adapter7 into v7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "overline", "underline", "text", "gallery", "url", "app_store", "google_play")

  /**
   * javaObjectType asks for the boxed java.lang.Long adapter, which matches the nullable slot v0.
   */
  private val adapter0: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType)
  private val adapter1: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter2: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter3: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter4: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter5: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java))
  private val adapter6: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter7: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter8: JsonAdapter<String?> = moshi.adapter(String::class.java)

  override fun toString(): String = "GeneratedJsonAdapter(MetricsDetailItemJson)"

  override fun fromJson(reader: JsonReader): MetricsDetailItemJson {
    var v0: Long? = null
    var v1: String? = null
    var v2: String? = null
    var v3: String? = null
    var v4: String? = null
    var v5: List<ImageJson>? = null
    var v6: String? = null
    var v7: String? = null
    var v8: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order, and a repeated key overwrites its slot.
      when (reader.selectName(options)) {
        0 -> v0 = adapter0.fromJson(reader)
        1 -> v1 = adapter1.fromJson(reader)
        2 -> v2 = adapter2.fromJson(reader)
        3 -> v3 = adapter3.fromJson(reader)
        4 -> v4 = adapter4.fromJson(reader)
        5 -> v5 = adapter5.fromJson(reader)
        6 -> v6 = adapter6.fromJson(reader)
        7 -> v7 = adapter7.fromJson(reader)
        8 -> v8 = adapter8.fromJson(reader)
        -1 -> {
          // Unknown keys, such as a field the server adds later, give -1 and are dropped with
          // their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When id is absent, as in {"name": "Lobby"}, this throws Util.missingProperty naming id; no
    // default is used.
    return MetricsDetailItemJson(
      id = v0 ?: throw Util.missingProperty("id", "id", reader),
      name = v1,
      overline = v2,
      underline = v3,
      text = v4,
      gallery = v5,
      url = v6,
      app_store = v7,
      google_play = v8,
    )
  }

  override fun toJson(writer: JsonWriter, value: MetricsDetailItemJson?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    adapter0.toJson(writer, value.id)
    writer.name("name")
    adapter1.toJson(writer, value.name)
    writer.name("overline")
    adapter2.toJson(writer, value.overline)
    writer.name("underline")
    adapter3.toJson(writer, value.underline)
    writer.name("text")
    adapter4.toJson(writer, value.text)
    // gallery goes through the list adapter, so each ImageJson is written by its own adapter.
    writer.name("gallery")
    adapter5.toJson(writer, value.gallery)
    writer.name("url")
    adapter6.toJson(writer, value.url)
    writer.name("app_store")
    adapter7.toJson(writer, value.app_store)
    writer.name("google_play")
    adapter8.toJson(writer, value.google_play)
    writer.endObject()
  }
}
