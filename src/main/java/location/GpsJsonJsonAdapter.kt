/*
 * Reads and writes GpsJson as a JSON object with number fields lat and lng, each through Moshi's
 * Double adapter. When reading, both fields must be present and non-null, and any other field is
 * skipped.
 */
package location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GpsJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GpsJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "lat")

  override fun toString(): String = "GeneratedJsonAdapter(GpsJson)"

  override fun fromJson(reader: JsonReader): GpsJson {
    var lat: Double? = null
    var lng: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the name's index in options, so 0 is lat, 1 is lng and -1 is any other
      // name; a repeated name overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        1 -> lng = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"lat":50.1} the loop ends with lng still null, so missingProperty is thrown here.
    var result = GpsJson(
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lng = lng ?: throw Util.missingProperty("lng", "lng", reader)
    )
    return result
  }

  /**
   * Writes lat before lng.
   */
  override fun toJson(writer: JsonWriter, value_: GpsJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    doubleAdapter.toJson(writer, value_.lng)
    writer.endObject()
  }
}
