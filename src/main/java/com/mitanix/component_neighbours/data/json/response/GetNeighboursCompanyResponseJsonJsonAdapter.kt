/*
 * Converts GetNeighboursCompanyResponseJson to and from a JSON object whose only known key is
 * company. fromJson requires that key with a non-null value and skips any other key. toJson writes
 * the company through the same nested adapter.
 */
package com.mitanix.component_neighbours.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetNeighboursCompanyResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetNeighboursCompanyResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("company")

  /**
   * The third argument names the field, so a failed adapter lookup reports company.
   */
  private val companyJsonAdapter: JsonAdapter<CompanyJson> = moshi.adapter(CompanyJson::class.java, emptySet(), "company")

  override fun toString(): String = "GeneratedJsonAdapter(GetNeighboursCompanyResponseJson)"

  override fun fromJson(reader: JsonReader): GetNeighboursCompanyResponseJson {
    var company: CompanyJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A "company": null value fails here with Util.unexpectedNull.
        0 -> company = companyJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company", "company", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is reached for {} or for an object with only unknown keys, and either one throws
    // Util.missingProperty.
    var result = GetNeighboursCompanyResponseJson(
        company = company ?: throw Util.missingProperty("company", "company", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetNeighboursCompanyResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company")
    companyJsonAdapter.toJson(writer, value_.company)
    writer.endObject()
  }
}
