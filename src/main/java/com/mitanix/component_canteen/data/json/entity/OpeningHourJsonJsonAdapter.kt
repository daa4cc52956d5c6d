/*
 * Converts OpeningHourJson to and from JSON objects, sharing one nullable adapter per field type
 * among the eight fields. Reading matches keys by their position in a fixed name list and skips
 * unknown ones. Every field defaults to null, so an absent key and a null key give the same
 * result, and the plain constructor is enough. Writing emits all eight keys in a fixed order.
 */
package com.mitanix.component_canteen.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class OpeningHourJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OpeningHourJson>() {
  /**
   * Positions 0 to 7 are the branch numbers in fromJson, so changing the order here means changing
   * those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "day", "from", "to", "from_iso", "to_iso", "opened", "is_today")

  /**
   * The boxed class lets a JSON null become a null id instead of failing.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "day")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "opened")

  override fun toString(): String = "GeneratedJsonAdapter(OpeningHourJson)"

  override fun fromJson(reader: JsonReader): OpeningHourJson {
    var id: Long? = null
    var idSet = false
    var day: String? = null
    var daySet = false
    var from: String? = null
    var fromSet = false
    var to: String? = null
    var toSet = false
    var from_iso: String? = null
    var from_isoSet = false
    var to_iso: String? = null
    var to_isoSet = false
    var opened: Boolean? = null
    var openedSet = false
    var is_today: Boolean? = null
    var is_todaySet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Repeated keys are not rejected; the last value read for a key wins.
        0 -> { id = nullableLongAdapter.fromJson(reader); idSet = true }
        1 -> { day = nullableStringAdapter.fromJson(reader); daySet = true }
        2 -> { from = nullableStringAdapter.fromJson(reader); fromSet = true }
        3 -> { to = nullableStringAdapter.fromJson(reader); toSet = true }
        4 -> { from_iso = nullableStringAdapter.fromJson(reader); from_isoSet = true }
        5 -> { to_iso = nullableStringAdapter.fromJson(reader); to_isoSet = true }
        6 -> { opened = nullableBooleanAdapter.fromJson(reader); openedSet = true }
        7 -> { is_today = nullableBooleanAdapter.fromJson(reader); is_todaySet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // This also skips a whole nested object or array, so an unknown structured value does
          // not break the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = OpeningHourJson(
        id = id,
        day = day,
        from = from,
        to = to,
        from_iso = from_iso,
        to_iso = to_iso,
        opened = opened,
        is_today = is_today
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: OpeningHourJson?) {
    // The check runs before beginObject, so a null value leaves no partial object in the writer.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields still get their key; the writer's null setting decides whether those pairs are
    // emitted.
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("day")
    nullableStringAdapter.toJson(writer, value_.day)
    writer.name("from")
    nullableStringAdapter.toJson(writer, value_.from)
    writer.name("to")
    nullableStringAdapter.toJson(writer, value_.to)
    writer.name("from_iso")
    nullableStringAdapter.toJson(writer, value_.from_iso)
    writer.name("to_iso")
    nullableStringAdapter.toJson(writer, value_.to_iso)
    writer.name("opened")
    nullableBooleanAdapter.toJson(writer, value_.opened)
    writer.name("is_today")
    nullableBooleanAdapter.toJson(writer, value_.is_today)
    writer.endObject()
  }
}
