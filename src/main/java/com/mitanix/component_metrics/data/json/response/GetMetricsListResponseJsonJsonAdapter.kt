/*
 * Converts between JSON and GetMetricsListResponseJson with Moshi. The metrics array goes to a
 * list adapter, so each element passes through the adapter Moshi has for MetricsListItemJson.
 * Reading keeps the last metrics value seen, skips unknown names, and fails if metrics is null or
 * absent. Writing refuses a null response.
 */
package com.mitanix.component_metrics.data.json.response

import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class GetMetricsListResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetMetricsListResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("metrics")

  /**
   * The parameterized type keeps the element type at runtime, so the list adapter knows to decode
   * each element as MetricsListItemJson.
   */
  private val metricsAdapter: JsonAdapter<List<MetricsListItemJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MetricsListItemJson::class.java),
      emptySet(), "metrics")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("GetMetricsListResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): GetMetricsListResponseJson {
    var metrics: List<MetricsListItemJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> metrics = metricsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metrics",
            "metrics", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty array passes here, because only a missing or null field fails.
    return GetMetricsListResponseJson(
        metrics = metrics ?: throw Util.missingProperty("metrics", "metrics", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetMetricsListResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metrics")
    metricsAdapter.toJson(writer, value.metrics)
    writer.endObject()
  }
}
