/*
 * Reads the dashboard definition object into DashboardJson and writes it back. Weather goes to the
 * WeatherJson adapter and widgets to a list adapter over WidgetJson. No field is required, so {}
 * reads as a dashboard with all three fields null.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class DashboardJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DashboardJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("salutation", "weather",
      "widgets")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "salutation")

  private val nullableWeatherJsonAdapter: JsonAdapter<WeatherJson?> =
      moshi.adapter(WeatherJson::class.java, emptySet(), "weather")

  /**
   * Each widget element goes through the WidgetJson adapter, where an unknown name or layout
   * becomes null instead of failing the list.
   */
  private val nullableListOfWidgetJsonAdapter: JsonAdapter<List<WidgetJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WidgetJson::class.java),
      emptySet(), "widgets")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DashboardJson").append(')') }

  override fun fromJson(reader: JsonReader): DashboardJson {
    var salutation: String? = null
    var weather: WeatherJson? = null
    var widgets: List<WidgetJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices 0, 1 and 2 follow the order of options, and a key seen twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> salutation = nullableStringAdapter.fromJson(reader)
        1 -> weather = nullableWeatherJsonAdapter.fromJson(reader)
        2 -> widgets = nullableListOfWidgetJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DashboardJson(
        salutation = salutation,
        weather = weather,
        widgets = widgets
    )
  }

  /**
   * All three names are written, salutation first; a null widgets list is handed to the list
   * adapter as null.
   */
  override fun toJson(writer: JsonWriter, value: DashboardJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("salutation")
    nullableStringAdapter.toJson(writer, value.salutation)
    writer.name("weather")
    nullableWeatherJsonAdapter.toJson(writer, value.weather)
    writer.name("widgets")
    nullableListOfWidgetJsonAdapter.toJson(writer, value.widgets)
    writer.endObject()
  }
}
