/*
 * Converts AccessSettingsModuleJson to and from JSON using Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table, reads its value through one of two shared
 * adapters, and builds the object only after the closing brace; unknown keys are skipped. toJson
 * writes the six keys back in a fixed order.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccessSettingsModuleJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AccessSettingsModuleJson>() {
  /**
   * The order of these names sets the indexes that selectName returns, so it must stay in step
   * with the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("acs_photo_enabled",
      "enabled", "lock_code", "cards_provider", "elevators_precall_enabled",
      "elevators_precall_default")

  /**
   * The boxed Boolean type yields an adapter that accepts JSON null; one instance serves all four
   * flags.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "acs_photo_enabled")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "lock_code")

  public override fun fromJson(reader: JsonReader): AccessSettingsModuleJson {
    reader.beginObject()
    var acs_photo_enabled: Boolean? = null
    var enabled: Boolean? = null
    var lock_code: String? = null
    var cards_provider: String? = null
    var elevators_precall_enabled: Boolean? = null
    var elevators_precall_default: Boolean? = null
    // Keys may arrive in any order; a repeated key overwrites the earlier value, and a missing one
    // leaves its local null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Index -1 marks a key not in options; skipping both name and value lets extra server
          // fields pass.
          reader.skipName()
          reader.skipValue()
        }
        0 -> acs_photo_enabled = booleanAdapter.fromJson(reader)
        1 -> enabled = booleanAdapter.fromJson(reader)
        2 -> lock_code = stringAdapter.fromJson(reader)
        3 -> cards_provider = stringAdapter.fromJson(reader)
        4 -> elevators_precall_enabled = booleanAdapter.fromJson(reader)
        5 -> elevators_precall_default = booleanAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return AccessSettingsModuleJson(
        acs_photo_enabled = acs_photo_enabled,
        enabled = enabled,
        lock_code = lock_code,
        cards_provider = cards_provider,
        elevators_precall_enabled = elevators_precall_enabled,
        elevators_precall_default = elevators_precall_default
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AccessSettingsModuleJson?): Unit {
    // Only the root value is checked here; null fields are handed on to their adapters.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("acs_photo_enabled")
    booleanAdapter.toJson(writer, value_.acs_photo_enabled)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("lock_code")
    stringAdapter.toJson(writer, value_.lock_code)
    writer.name("cards_provider")
    stringAdapter.toJson(writer, value_.cards_provider)
    writer.name("elevators_precall_enabled")
    booleanAdapter.toJson(writer, value_.elevators_precall_enabled)
    writer.name("elevators_precall_default")
    booleanAdapter.toJson(writer, value_.elevators_precall_default)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AccessSettingsModuleJson").append(')') }
}
