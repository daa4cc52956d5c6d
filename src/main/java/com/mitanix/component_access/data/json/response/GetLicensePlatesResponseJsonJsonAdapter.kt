/*
 * Reads and writes GetLicensePlatesResponseJson as a JSON object with one optional key,
 * "license_plates", holding an array of LicensePlateJson. The array is handled by a Moshi list
 * adapter built from the element type, so each plate goes through whatever adapter Moshi has for
 * LicensePlateJson.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetLicensePlatesResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetLicensePlatesResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("license_plates")

  private val licensePlatesAdapter: JsonAdapter<List<LicensePlateJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LicensePlateJson::class.java),
      emptySet(), "license_plates")

  override fun fromJson(reader: JsonReader): GetLicensePlatesResponseJson {
    var licensePlates: List<LicensePlateJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check here: an absent key or a JSON null both give license_plates =
          // null, so callers must handle a null list as well as an empty one.
          licensePlates = licensePlatesAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetLicensePlatesResponseJson(
        license_plates = licensePlates
    )
  }

  /**
   * The key written is the same "license_plates" that fromJson selects.
   */
  override fun toJson(writer: JsonWriter, value: GetLicensePlatesResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("license_plates")
    licensePlatesAdapter.toJson(writer, value.license_plates)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("GetLicensePlatesResponseJson")
      append(')') }
}
