/*
 * Serialises GuestbookSettingsModuleJson as a JSON object whose only mapped key is enabled.
 * fromJson keeps the last enabled value seen and drops other keys before constructing the object;
 * toJson opens an object, writes enabled through the shared Boolean adapter and closes it.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GuestbookSettingsModuleJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GuestbookSettingsModuleJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  /**
   * Boxed Boolean, so the adapter tolerates JSON null in enabled.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  public override fun fromJson(reader: JsonReader): GuestbookSettingsModuleJson {
    reader.beginObject()
    var enabled: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> enabled = booleanAdapter.fromJson(reader)
      }
    }
    // Must follow the loop: endObject fails if unread keys remain.
    reader.endObject()
    return GuestbookSettingsModuleJson(
        enabled = enabled
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GuestbookSettingsModuleJson?): Unit {
    // Only a null root is rejected; the field itself may be null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GuestbookSettingsModuleJson").append(')') }
}
