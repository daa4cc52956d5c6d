/*
 * Converts ParkingSettingsModuleJson to and from a JSON object with the keys enabled,
 * guest_invitation and reservation_days_ahead. fromJson walks the object once. It matches each key
 * against options and decodes the value with one of two shared delegate adapters. toJson writes
 * the three keys in a fixed order through the same delegates.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ParkingSettingsModuleJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ParkingSettingsModuleJson>() {

  /**
   * Positions in this list are the indices that selectName returns, so they must stay in step with
   * the when branches in fromJson; for example "guest_invitation" yields 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "enabled",
      "guest_invitation",
      "reservation_days_ahead"
  )

  /**
   * This one delegate reads and writes both enabled and guest_invitation.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

  private val integerAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "reservation_days_ahead")

  override fun toString(): String = "GeneratedJsonAdapter(${"ParkingSettingsModuleJson"})"

  override fun fromJson(reader: JsonReader): ParkingSettingsModuleJson {
    // A key missing from the JSON leaves its variable null, so any property of the result can be
    // null. A repeated key keeps its last value.
    var enabled: Boolean? = null
    var guest_invitation: Boolean? = null
    var reservation_days_ahead: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> enabled = booleanAdapter.fromJson(reader)
        1 -> guest_invitation = booleanAdapter.fromJson(reader)
        2 -> reservation_days_ahead = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ParkingSettingsModuleJson(
        enabled = enabled,
        guest_invitation = guest_invitation,
        reservation_days_ahead = reservation_days_ahead
    )
  }

  override fun toJson(writer: JsonWriter, value: ParkingSettingsModuleJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.name("guest_invitation")
    booleanAdapter.toJson(writer, value.guest_invitation)
    writer.name("reservation_days_ahead")
    integerAdapter.toJson(writer, value.reservation_days_ahead)
    writer.endObject()
  }
}
