package com.mitanix.feature_report.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util


/**
 * GENERATED CODE DO NOT EDIT!
 */
internal class CreateReportRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateReportRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ticketId", "description", "photoCount")

  private val ticketIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "ticketId")
  private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")
  private val photoCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "photoCount")

  override fun fromJson(reader: JsonReader): CreateReportRequestJson {
    var ticketId: Long? = null
    var description: String? = null
    var photoCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ticketId = ticketIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketId", "ticketId", reader)
        1 -> description = descriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
        2 -> photoCount = photoCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoCount", "photoCount", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateReportRequestJson(
        ticketId = ticketId ?: throw Util.missingProperty("ticketId", "ticketId", reader),
        description = description ?: throw Util.missingProperty("description", "description", reader),
        photoCount = photoCount ?: throw Util.missingProperty("photoCount", "photoCount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateReportRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ticketId")
    ticketIdAdapter.toJson(writer, value_.ticketId)
    writer.name("description")
    descriptionAdapter.toJson(writer, value_.description)
    writer.name("photoCount")
    photoCountAdapter.toJson(writer, value_.photoCount)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CreateReportRequestJson)"
}
