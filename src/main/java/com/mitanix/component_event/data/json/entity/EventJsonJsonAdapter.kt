/*
 * Reads and writes EventJson for Moshi. fromJson walks the object's names once, routes each known
 * name by its index in options to one of four child adapters, and skips unknown names together
 * with their values. The EventJson is built only after endObject, and id is the one property whose
 * absence or null stops parsing. toJson writes all thirteen names in declaration order.
 */
package com.mitanix.component_event.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import location.GpsJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class EventJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EventJson>() {
  /**
   * Positions here are the numbers matched in fromJson: for
   * {"id":7,"place_name":"Hall","extra":1}, selectName yields 0, 9 and -1 in turn, so reordering
   * this list would send values to the wrong branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "date_from", "date_to", "date_humanized", "phone", "email", "url", "place_name", "source", "gps", "images")

  /**
   * The boxed Long type gives an adapter that can return null, and fromJson turns that null into
   * an error for id.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  /**
   * This one adapter serves all ten string properties, from name to source.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableGpsJsonAdapter: JsonAdapter<GpsJson?> = moshi.adapter(GpsJson::class.java, emptySet(), "gps")

  /**
   * Keeping ImageJson in the parameterized type lets each list element be read as an ImageJson.
   */
  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "images")

  override fun toString(): String = "GeneratedJsonAdapter(EventJson)"

  override fun fromJson(reader: JsonReader): EventJson {
    // Every local starts null, so a name that never appears leaves its property null.
    var id: Long? = null
    var name: String? = null
    var nameSet = false
    var description: String? = null
    var descriptionSet = false
    var date_from: String? = null
    var date_fromSet = false
    var date_to: String? = null
    var date_toSet = false
    var date_humanized: String? = null
    var date_humanizedSet = false
    var phone: String? = null
    var phoneSet = false
    var email: String? = null
    var emailSet = false
    var url: String? = null
    var urlSet = false
    var place_name: String? = null
    var place_nameSet = false
    var source: String? = null
    var sourceSet = false
    var gps: GpsJson? = null
    var gpsSet = false
    var images: List<ImageJson>? = null
    var imagesSet = false
    reader.beginObject()
    // Names can come in any order, and a repeated name overwrites the earlier value because each
    // branch only assigns.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // JSON null for id throws here, while the reader is still inside the object.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> { name = nullableStringAdapter.fromJson(reader); nameSet = true }
        2 -> { description = nullableStringAdapter.fromJson(reader); descriptionSet = true }
        3 -> { date_from = nullableStringAdapter.fromJson(reader); date_fromSet = true }
        4 -> { date_to = nullableStringAdapter.fromJson(reader); date_toSet = true }
        5 -> { date_humanized = nullableStringAdapter.fromJson(reader); date_humanizedSet = true }
        6 -> { phone = nullableStringAdapter.fromJson(reader); phoneSet = true }
        7 -> { email = nullableStringAdapter.fromJson(reader); emailSet = true }
        8 -> { url = nullableStringAdapter.fromJson(reader); urlSet = true }
        9 -> { place_name = nullableStringAdapter.fromJson(reader); place_nameSet = true }
        10 -> { source = nullableStringAdapter.fromJson(reader); sourceSet = true }
        11 -> { gps = nullableGpsJsonAdapter.fromJson(reader); gpsSet = true }
        12 -> { images = nullableListOfImageJsonAdapter.fromJson(reader); imagesSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the entire value, including nested objects or arrays, so the next
          // hasNext check starts at the following name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent optional property is passed as null, which matches its default, so an absent
    // field and an explicit null give the same EventJson; a missing id throws instead.
    var result = EventJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        description = description,
        date_from = date_from,
        date_to = date_to,
        date_humanized = date_humanized,
        phone = phone,
        email = email,
        url = url,
        place_name = place_name,
        source = source,
        gps = gps,
        images = images
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: EventJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // id needs no null handling on write because EventJson declares it non-null.
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("date_from")
    nullableStringAdapter.toJson(writer, value_.date_from)
    writer.name("date_to")
    nullableStringAdapter.toJson(writer, value_.date_to)
    writer.name("date_humanized")
    nullableStringAdapter.toJson(writer, value_.date_humanized)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("place_name")
    nullableStringAdapter.toJson(writer, value_.place_name)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("gps")
    nullableGpsJsonAdapter.toJson(writer, value_.gps)
    writer.name("images")
    nullableListOfImageJsonAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
