package com.mitanix.feature_profile.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.mitanix.feature_profile.domain.entity.EnablePreCallElevators

/**
 * GENERATED CODE DO NOT EDIT!
 */
internal class PreCallElevatorsResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PreCallElevatorsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<EnablePreCallElevators> = moshi.adapter(EnablePreCallElevators::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): PreCallElevatorsResponseJson {
    var data: EnablePreCallElevators? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PreCallElevatorsResponseJson(
        data = data ?: throw Util.missingProperty("data", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PreCallElevatorsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PreCallElevatorsResponseJson)"
}
