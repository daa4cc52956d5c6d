/*
 * Moshi adapter for the departures answer: fromJson reads the transports array through a list
 * adapter and skips other names, and toJson writes the list back under the same name.
 */
package com.mitanix.component_transport.data.json.response

import com.mitanix.component_transport.data.json.entity.PublicTransportJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetPublicTransportsResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetPublicTransportsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("transports")

  /**
   * Built for List<PublicTransportJson>, so each array element is parsed by that entity's own
   * adapter, and a bad element fails the whole list.
   */
  private val listOfPublicTransportJsonAdapter: JsonAdapter<List<PublicTransportJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, PublicTransportJson::class.java), emptySet(), "transports")

  override fun toString(): String = "GeneratedJsonAdapter(GetPublicTransportsResponseJson)"

  override fun fromJson(reader: JsonReader): GetPublicTransportsResponseJson {
    var transports: List<PublicTransportJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A transports value of JSON null throws; an empty array is accepted and gives an empty
        // list.
        0 -> transports = listOfPublicTransportJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transports", "transports", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An answer with no transports name at all fails here with a missing-property error.
    var result = GetPublicTransportsResponseJson(
        transports = transports ?: throw Util.missingProperty("transports", "transports", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetPublicTransportsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transports")
    listOfPublicTransportJsonAdapter.toJson(writer, value_.transports)
    writer.endObject()
  }
}
