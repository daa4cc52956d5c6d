/*
 * Reads and writes GetNeighboursLocationsResponseJson as an object with one required key,
 * locations, whose array is handled by a list adapter for LocationJson. Unknown keys are skipped.
 * A missing or null locations value makes fromJson throw, so a returned object never holds a null
 * list.
 */
package com.mitanix.component_neighbours.data.json.response

import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetNeighboursLocationsResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetNeighboursLocationsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locations")

  /**
   * The list type is built at runtime with Types.newParameterizedType; an empty array gives an
   * empty list, not an error.
   */
  private val listOfLocationJsonAdapter: JsonAdapter<List<LocationJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, LocationJson::class.java), emptySet(), "locations")

  override fun toString(): String = "GeneratedJsonAdapter(GetNeighboursLocationsResponseJson)"

  override fun fromJson(reader: JsonReader): GetNeighboursLocationsResponseJson {
    var locations: List<LocationJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If locations appears more than once, the last array read is kept.
        0 -> locations = listOfLocationJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations", "locations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body of only {"count": 3} ends here with Util.missingProperty, after its unknown key has
    // been skipped.
    var result = GetNeighboursLocationsResponseJson(
        locations = locations ?: throw Util.missingProperty("locations", "locations", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetNeighboursLocationsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locations")
    listOfLocationJsonAdapter.toJson(writer, value_.locations)
    writer.endObject()
  }
}
