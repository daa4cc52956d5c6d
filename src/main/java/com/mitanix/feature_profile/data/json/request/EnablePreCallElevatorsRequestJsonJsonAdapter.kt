package com.mitanix.feature_profile.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util


/**
 * GENERATED CODE DO NOT EDIT!
 */
internal class EnablePreCallElevatorsRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnablePreCallElevatorsRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("precall_elevators")

  private val precall_elevatorsAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "precall_elevators")

  override fun fromJson(reader: JsonReader): EnablePreCallElevatorsRequestJson {
    var precall_elevators: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> precall_elevators = precall_elevatorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("precall_elevators", "precall_elevators", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EnablePreCallElevatorsRequestJson(
        precall_elevators = precall_elevators ?: throw Util.missingProperty("precall_elevators", "precall_elevators", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EnablePreCallElevatorsRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("precall_elevators")
    precall_elevatorsAdapter.toJson(writer, value_.precall_elevators)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EnablePreCallElevatorsRequestJson)"
}
