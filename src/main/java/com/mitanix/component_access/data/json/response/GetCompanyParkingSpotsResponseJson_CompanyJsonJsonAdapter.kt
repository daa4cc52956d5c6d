/*
 * Reads and writes one CompanyJson as a JSON object whose only known key, "spots_allowed", is
 * required and must not be null. The nested object goes to the adapter Moshi resolves for
 * SpotsAllowedJson, which is how the company list adapter reaches bookable. Any other key is
 * skipped along with its whole value, so extra fields do not break parsing.
 */
package com.mitanix.component_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GetCompanyParkingSpotsResponseJson_CompanyJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetCompanyParkingSpotsResponseJson.CompanyJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spots_allowed")

  private val spotsAllowedAdapter: JsonAdapter<GetCompanyParkingSpotsResponseJson.SpotsAllowedJson>
      = moshi.adapter(GetCompanyParkingSpotsResponseJson.SpotsAllowedJson::class.java, emptySet(),
      "spotsAllowed")

  override fun fromJson(reader: JsonReader): GetCompanyParkingSpotsResponseJson.CompanyJson {
    var spotsAllowed: GetCompanyParkingSpotsResponseJson.SpotsAllowedJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Rejects an explicit null value, and the error names both the Kotlin property
          // spotsAllowed and the JSON key spots_allowed.
          spotsAllowed = spotsAllowedAdapter.fromJson(reader) ?: throw
              unexpectedNull("spotsAllowed", "spots_allowed", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws when the key never appeared; for example, {"name":"x"} skips name and reaches this
    // point with spotsAllowed still null.
    return GetCompanyParkingSpotsResponseJson.CompanyJson(
        spotsAllowed = spotsAllowed ?: throw missingProperty("spotsAllowed", "spots_allowed",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetCompanyParkingSpotsResponseJson.CompanyJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spots_allowed")
    spotsAllowedAdapter.toJson(writer, value.spotsAllowed)
    writer.endObject()
  }

  override fun toString(): String = buildString(68) {
      append("GeneratedJsonAdapter(").append("GetCompanyParkingSpotsResponseJson.CompanyJson")
      append(')') }
}
