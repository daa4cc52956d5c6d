package com.mitanix.feature_report.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.mitanix.baseapp.data.json.entity.LocationJson

/**
 * GENERATED CODE DO NOT EDIT!
 */
internal class ReportLocationsResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReportLocationsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locations")

  private val locationsAdapter: JsonAdapter<List<LocationJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, LocationJson::class.java), emptySet(), "locations")

  override fun fromJson(reader: JsonReader): ReportLocationsResponseJson {
    var locations: List<LocationJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> locations = locationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations", "locations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReportLocationsResponseJson(
        locations = locations ?: throw Util.missingProperty("locations", "locations", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReportLocationsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locations")
    locationsAdapter.toJson(writer, value_.locations)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ReportLocationsResponseJson)"
}
