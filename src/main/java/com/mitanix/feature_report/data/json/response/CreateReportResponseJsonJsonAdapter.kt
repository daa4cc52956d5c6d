package com.mitanix.feature_report.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.mitanix.feature_report.domain.entity.Report

/**
 * GENERATED CODE DO NOT EDIT!
 */
internal class CreateReportResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateReportResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("report")

  private val reportAdapter: JsonAdapter<Report> = moshi.adapter(Report::class.java, emptySet(), "report")

  override fun fromJson(reader: JsonReader): CreateReportResponseJson {
    var report: Report? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> report = reportAdapter.fromJson(reader) ?: throw Util.unexpectedNull("report", "report", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateReportResponseJson(
        report = report ?: throw Util.missingProperty("report", "report", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateReportResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("report")
    reportAdapter.toJson(writer, value_.report)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CreateReportResponseJson)"
}
