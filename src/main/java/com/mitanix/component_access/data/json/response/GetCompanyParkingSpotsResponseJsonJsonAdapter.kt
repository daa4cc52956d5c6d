/*
 * Turns a JSON object with a required "companies" array into GetCompanyParkingSpotsResponseJson,
 * and turns the value back into that object. Reading walks the object's keys and hands the array
 * to a list adapter obtained from Moshi, which relies on whatever adapter Moshi resolves for
 * CompanyJson. The result is built only after endObject. Writing emits the single key in the same
 * shape.
 */
package com.mitanix.component_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GetCompanyParkingSpotsResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetCompanyParkingSpotsResponseJson>() {
  /**
   * Index 0 of these options is "companies"; selectName returns -1 for any other key, and that key
   * is skipped below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("companies")

  private val companiesAdapter:
      JsonAdapter<List<GetCompanyParkingSpotsResponseJson.CompanyJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GetCompanyParkingSpotsResponseJson.CompanyJson::class.java), emptySet(), "companies")

  override fun fromJson(reader: JsonReader): GetCompanyParkingSpotsResponseJson {
    var companies: List<GetCompanyParkingSpotsResponseJson.CompanyJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          companies = companiesAdapter.fromJson(reader) ?: throw unexpectedNull("companies",
              "companies", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A JSON null for "companies" fails at once above, while a missing key fails here after the
    // whole object has been read, so neither case yields a result.
    return GetCompanyParkingSpotsResponseJson(
        companies = companies ?: throw missingProperty("companies", "companies", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetCompanyParkingSpotsResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("companies")
    companiesAdapter.toJson(writer, value.companies)
    writer.endObject()
  }

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("GetCompanyParkingSpotsResponseJson")
      append(')') }
}
