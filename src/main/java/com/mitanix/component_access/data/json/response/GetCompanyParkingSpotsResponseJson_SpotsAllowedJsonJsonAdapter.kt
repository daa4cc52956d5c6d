/*
 * Maps SpotsAllowedJson to and from a JSON object with an optional integer "bookable". Unlike the
 * two parent adapters, nothing here is required: a missing key and an explicit null both yield
 * bookable = null, and unknown keys are skipped.
 */
package com.mitanix.component_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetCompanyParkingSpotsResponseJson_SpotsAllowedJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetCompanyParkingSpotsResponseJson.SpotsAllowedJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bookable")

  /**
   * Asks Moshi for the boxed Integer type rather than the primitive int, so a JSON null can be
   * read into the nullable Int.
   */
  private val bookableAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "bookable")

  override fun fromJson(reader: JsonReader):
      GetCompanyParkingSpotsResponseJson.SpotsAllowedJson {
    var bookable: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted here and leaves bookable null; a non-integer number such as
          // 1.5 makes the Int adapter throw.
          bookable = bookableAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetCompanyParkingSpotsResponseJson.SpotsAllowedJson(
        bookable = bookable
    )
  }

  override fun toJson(writer: JsonWriter,
      value: GetCompanyParkingSpotsResponseJson.SpotsAllowedJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bookable")
    bookableAdapter.toJson(writer, value.bookable)
    writer.endObject()
  }

  override fun toString(): String = buildString(73) {
      append("GeneratedJsonAdapter(").append("GetCompanyParkingSpotsResponseJson.SpotsAllowedJson")
      append(')') }
}
