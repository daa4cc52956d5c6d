package com.mitanix.feature_profile.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GENERATED CODE DO NOT EDIT!
 */
internal class EnablePreCallElevatorsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnablePreCallElevators>() {
  private val options: JsonReader.Options = JsonReader.Options.of("precall_elevators")


  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "precall_elevators")

  override fun fromJson(reader: JsonReader): EnablePreCallElevators {
    var precall_elevators: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> precall_elevators = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("precall_elevators", "precall_elevators", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EnablePreCallElevators(
        precall_elevators = precall_elevators ?: throw Util.missingProperty("precall_elevators",
            "precall_elevators", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EnablePreCallElevators?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("precall_elevators")
    booleanAdapter.toJson(writer, value_.precall_elevators)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("EnablePreCallElevators").append(')')
  }
}
