/*
 * Moshi adapter that reads and writes ReleaseParkingReservationRequestJson as an object with one
 * integer "release_days". The property has no default value, so fromJson needs neither a bitmask
 * nor the defaults constructor. It builds the object directly and throws when the key is absent or
 * holds null.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil

class ReleaseParkingReservationRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReleaseParkingReservationRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("release_days")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "release_days")

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("ReleaseParkingReservationRequestJson")
      append(')') }

  override fun fromJson(reader: JsonReader): ReleaseParkingReservationRequestJson {
    var release_days: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is reported as an unexpected null, separately from a missing
          // key.
          release_days = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("release_days", "release_days",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves release_days null, which raises a missing-property error naming the
    // field.
    return ReleaseParkingReservationRequestJson(
        release_days = release_days ?: throw JsonUtil.missingProperty("release_days", "release_days", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ReleaseParkingReservationRequestJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("release_days")
    // The Int is boxed into the Int adapter, which writes a plain JSON number.
    intAdapter.toJson(writer, value.release_days)
    writer.endObject()
  }
}
