/*
 * Converts GetMyParkingReservationListResponseJson to and from a JSON object keyed
 * "parkingReservation", whose value is an array of ParkingSpotJson. fromJson scans every key,
 * decodes the array through a Moshi list adapter and skips the rest. toJson writes the same single
 * key, so its output has the shape fromJson reads.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.ParkingSpotJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetMyParkingReservationListResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetMyParkingReservationListResponseJson>() {
  /**
   * This key is camelCase, unlike the snake_case keys of the other responses here, and selectName
   * matches it only when the spelling is exact.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("parkingReservation")

  private val parkingReservationAdapter: JsonAdapter<List<ParkingSpotJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ParkingSpotJson::class.java),
      emptySet(), "parkingReservation")

  override fun fromJson(reader: JsonReader): GetMyParkingReservationListResponseJson {
    var parkingReservation: List<ParkingSpotJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A missing key or a JSON null leaves the list null instead of throwing.
          parkingReservation = parkingReservationAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetMyParkingReservationListResponseJson(
        parkingReservation = parkingReservation
    )
  }

  override fun toJson(writer: JsonWriter, value: GetMyParkingReservationListResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("parkingReservation")
    parkingReservationAdapter.toJson(writer, value.parkingReservation)
    writer.endObject()
  }

  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("GetMyParkingReservationListResponseJson")
      append(')') }
}
