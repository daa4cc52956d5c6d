/*
 * Converts between JSON and GetMetricsDetailResponseJson with Moshi, handing the nested metric
 * object to the adapter Moshi supplies for MetricsDetailItemJson. Reading walks the object's
 * names, keeps the last metric value seen and skips any other name along with its value. A JSON
 * null and an absent metric both raise an error, so a built response always has a metric. Writing
 * emits an object with only the metric field and refuses a null value.
 */
package com.mitanix.component_metrics.data.json.response

import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class GetMetricsDetailResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetMetricsDetailResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("metric")

  private val metricAdapter: JsonAdapter<MetricsDetailItemJson> =
      moshi.adapter(MetricsDetailItemJson::class.java, emptySet(), "metric")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("GetMetricsDetailResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): GetMetricsDetailResponseJson {
    var metric: MetricsDetailItemJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the name's index in options, here 0 for metric, or -1 for any name not
      // listed.
      when (reader.selectName(options)) {
        0 -> metric = metricAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metric", "metric",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetMetricsDetailResponseJson(
        metric = metric ?: throw Util.missingProperty("metric", "metric", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetMetricsDetailResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metric")
    metricAdapter.toJson(writer, value.metric)
    writer.endObject()
  }
}
