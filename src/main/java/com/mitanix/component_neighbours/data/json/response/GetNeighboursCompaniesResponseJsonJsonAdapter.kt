/*
 * Reads and writes GetNeighboursCompaniesResponseJson with the keys paging and companies. fromJson
 * accepts a missing or null paging. companies must be present and non-null: an explicit null fails
 * with Util.unexpectedNull, and a missing key fails with Util.missingProperty. toJson writes both
 * names, paging first.
 */
package com.mitanix.component_neighbours.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetNeighboursCompaniesResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetNeighboursCompaniesResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "companies")

  /**
   * Passing the property name lets an adapter lookup error name the paging field.
   */
  private val nullablePagingJsonAdapter: JsonAdapter<PagingJson?> = moshi.adapter(PagingJson::class.java, emptySet(), "paging")

  /**
   * List<CompanyJson> is built with Types.newParameterizedType, so each element is read by
   * CompanyJson's adapter.
   */
  private val listOfCompanyJsonAdapter: JsonAdapter<List<CompanyJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, CompanyJson::class.java), emptySet(), "companies")

  override fun toString(): String = "GeneratedJsonAdapter(GetNeighboursCompaniesResponseJson)"

  override fun fromJson(reader: JsonReader): GetNeighboursCompaniesResponseJson {
    var paging: PagingJson? = null
    var pagingSet = false
    var companies: List<CompanyJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { paging = nullablePagingJsonAdapter.fromJson(reader); pagingSet = true }
        // An explicit "companies": null stops parsing here, before the object is closed.
        1 -> companies = listOfCompanyJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companies", "companies", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body like {"paging": {}} without companies throws Util.missingProperty here. paging is
    // passed as read, and is null when absent.
    var result = GetNeighboursCompaniesResponseJson(
        paging = paging,
        companies = companies ?: throw Util.missingProperty("companies", "companies", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetNeighboursCompaniesResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    nullablePagingJsonAdapter.toJson(writer, value_.paging)
    writer.name("companies")
    listOfCompanyJsonAdapter.toJson(writer, value_.companies)
    writer.endObject()
  }
}
