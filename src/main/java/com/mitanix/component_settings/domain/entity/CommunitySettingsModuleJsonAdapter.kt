/*
 * Converts CommunitySettingsModule to and from a JSON object with a single enabled member. When
 * reading it skips unknown names, and when writing it always writes the enabled name.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CommunitySettingsModuleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommunitySettingsModule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  override fun fromJson(reader: JsonReader): CommunitySettingsModule {
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // If the enabled name repeats, the last value wins.
        0 -> enabled = this.nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No parameter has a default, so the constructor is called directly. A missing enabled becomes
    // null here, unlike in BaseSettingsModuleJsonAdapter, which gives false.
    return CommunitySettingsModule(
        enabled = enabled
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommunitySettingsModule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    this.nullableBooleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }

  /**
   * 45 is the exact length: a 21-char prefix, a 23-char name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CommunitySettingsModule").append(')') }
}
