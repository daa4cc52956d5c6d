/*
 * Converts ParkingSettingsModule to and from a JSON object with enabled, guestInvitation and
 * reservationDaysAhead members. It uses a shared nullable Boolean adapter for the two flags and a
 * nullable Int adapter for the day count.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ParkingSettingsModuleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ParkingSettingsModule>() {
  /**
   * selectName returns 0, 1 or 2 by this order, matching the when branches, and -1 for any other
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "guestInvitation",
      "reservationDaysAhead")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "reservationDaysAhead")

  override fun fromJson(reader: JsonReader): ParkingSettingsModule {
    var enabled: Boolean? = null
    var guestInvitation: Boolean? = null
    var reservationDaysAhead: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> enabled = this.nullableBooleanAdapter.fromJson(reader)
        1 -> guestInvitation = this.nullableBooleanAdapter.fromJson(reader)
        2 -> reservationDaysAhead = this.nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // None of the three parameters has a default, so the constructor is called directly and any
    // member absent from the JSON becomes null.
    return ParkingSettingsModule(
        enabled = enabled,
        guestInvitation = guestInvitation,
        reservationDaysAhead = reservationDaysAhead
    )
  }

  override fun toJson(writer: JsonWriter, value_: ParkingSettingsModule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written even when its value is null; whether a null pair appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("enabled")
    this.nullableBooleanAdapter.toJson(writer, value_.enabled)
    writer.name("guestInvitation")
    this.nullableBooleanAdapter.toJson(writer, value_.guestInvitation)
    writer.name("reservationDaysAhead")
    this.nullableIntAdapter.toJson(writer, value_.reservationDaysAhead)
    writer.endObject()
  }

  /**
   * 43 is the exact length: a 21-char prefix, a 21-char name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ParkingSettingsModule").append(')') }
}
