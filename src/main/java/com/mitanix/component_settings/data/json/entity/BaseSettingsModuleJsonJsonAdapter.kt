/*
 * Reads and writes BaseSettingsModuleJson as a JSON object that holds only enabled. fromJson loops
 * over the keys, keeps enabled and skips everything else, then builds the object after the closing
 * brace; toJson writes that single key.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BaseSettingsModuleJsonJsonAdapter(moshi: Moshi) : JsonAdapter<BaseSettingsModuleJson>() {
  /**
   * Single-entry table, so selectName yields 0 for enabled and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  public override fun fromJson(reader: JsonReader): BaseSettingsModuleJson {
    reader.beginObject()
    var enabled: Boolean? = null
    // Without enabled in the input the result carries null; a repeated key keeps the last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> enabled = booleanAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return BaseSettingsModuleJson(
        enabled = enabled
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BaseSettingsModuleJson?): Unit {
    // A null root is refused before anything is written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("BaseSettingsModuleJson").append(')') }
}
