/*
 * Reads and writes GetParkingSpotsResponseJson as a JSON object with two required keys:
 * "companies", an array of ParkingSpotCompanyJson, and "spots_count", one ParkingSpotsJson object.
 * fromJson collects both in one pass over the keys, in any order, each through its own adapter
 * from Moshi. It builds the data class only after endObject, when it can tell whether a key was
 * never seen.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.ParkingSpotCompanyJson
import com.mitanix.component_access.data.json.entity.ParkingSpotsJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GetParkingSpotsResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetParkingSpotsResponseJson>() {
  /**
   * selectName returns 0 for companies, 1 for spots_count and -1 for anything else, and the when
   * branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("companies", "spots_count")

  private val companiesAdapter: JsonAdapter<List<ParkingSpotCompanyJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ParkingSpotCompanyJson::class.java),
      emptySet(), "companies")

  private val spotsCountAdapter: JsonAdapter<ParkingSpotsJson> =
      moshi.adapter(ParkingSpotsJson::class.java, emptySet(), "spots_count")

  override fun fromJson(reader: JsonReader): GetParkingSpotsResponseJson {
    var companies: List<ParkingSpotCompanyJson>? = null
    var spotsCount: ParkingSpotsJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          companies = companiesAdapter.fromJson(reader) ?: throw unexpectedNull("companies",
              "companies", reader)
        }
        1 -> {
          // A spots_count that is present but null throws right away, before any later keys are
          // read.
          spotsCount = spotsCountAdapter.fromJson(reader) ?: throw unexpectedNull("spots_count",
              "spots_count", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked companies first, so an empty object {} is reported as missing
    // companies, not spots_count.
    return GetParkingSpotsResponseJson(
        companies = companies ?: throw missingProperty("companies", "companies", reader),
        spots_count = spotsCount ?: throw missingProperty("spots_count", "spots_count", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetParkingSpotsResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, companies first; fromJson accepts them in either order.
    writer.beginObject()
    writer.name("companies")
    companiesAdapter.toJson(writer, value.companies)
    writer.name("spots_count")
    spotsCountAdapter.toJson(writer, value.spots_count)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GetParkingSpotsResponseJson")
      append(')') }
}
