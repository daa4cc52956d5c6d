/*
 * Reads the dashboard response, whose only member, dashboard, is required. The DashboardJson
 * inside goes through its own adapter, and a response without it throws instead of producing a
 * value.
 */
package com.mitanix.feature_dashboard.data.json.response

import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class GetDashboardResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetDashboardResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dashboard")

  private val dashboardJsonAdapter: JsonAdapter<DashboardJson> =
      moshi.adapter(DashboardJson::class.java, emptySet(), "dashboard")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GetDashboardResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): GetDashboardResponseJson {
    var dashboard: DashboardJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here with unexpectedNull, naming the dashboard path.
        0 -> dashboard = dashboardJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "dashboard", "dashboard", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A response with no dashboard key gets through the loop and throws here with missingProperty,
    // for example {"meta": 1}.
    return GetDashboardResponseJson(
        dashboard = dashboard ?: throw Util.missingProperty("dashboard", "dashboard", reader)
    )
  }

  /**
   * Writes {"dashboard": ...} through the DashboardJson adapter.
   */
  override fun toJson(writer: JsonWriter, value: GetDashboardResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dashboard")
    dashboardJsonAdapter.toJson(writer, value.dashboard)
    writer.endObject()
  }
}
