/*
 * Reads and writes CanteenJson with Moshi's streaming API; Moshi finds this adapter by name for
 * the class marked @JsonClass(generateAdapter = true). fromJson walks the object once. It matches
 * each key against options to get an index, decodes the value with the delegate adapter for that
 * type and keeps it in a local. After endObject the locals become the constructor arguments.
 * toJson writes every property back under the same key, in the same order as options.
 */
package com.mitanix.component_canteen.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class CanteenJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CanteenJson>() {
  /**
   * selectName returns the position of a key in this list, so the order must match the branches in
   * fromJson: "id" is 0 and "permanent_menus" is 16.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "annotation", "location", "type", "is_open_label", "url", "phone", "phone_number", "email", "link_orders", "link_table_reservation", "images", "opening_hours", "is_open", "today_lunch_menus", "permanent_menus")

  /**
   * Uses the boxed Long so a JSON null decodes to null and can be reported, instead of failing
   * inside a primitive read.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  /**
   * Shared by all eleven string properties, from name through link_table_reservation.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "images")

  private val nullableListOfOpeningHourJsonAdapter: JsonAdapter<List<OpeningHourJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, OpeningHourJson::class.java), emptySet(), "opening_hours")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_open")

  /**
   * Serves both today_lunch_menus and permanent_menus, which have the same list type.
   */
  private val nullableListOfLunchMenuJsonAdapter: JsonAdapter<List<LunchMenuJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, LunchMenuJson::class.java), emptySet(), "today_lunch_menus")

  override fun toString(): String = "GeneratedJsonAdapter(CanteenJson)"

  /**
   * Property locals start as null, so an absent key leaves the matching constructor argument null.
   */
  override fun fromJson(reader: JsonReader): CanteenJson {
    var id: Long? = null
    var name: String? = null
    var nameSet = false
    var annotation: String? = null
    var annotationSet = false
    var location: String? = null
    var locationSet = false
    var type: String? = null
    var typeSet = false
    var is_open_label: String? = null
    var is_open_labelSet = false
    var url: String? = null
    var urlSet = false
    var phone: String? = null
    var phoneSet = false
    var phone_number: String? = null
    var phone_numberSet = false
    var email: String? = null
    var emailSet = false
    var link_orders: String? = null
    var link_ordersSet = false
    var link_table_reservation: String? = null
    var link_table_reservationSet = false
    var images: List<ImageJson>? = null
    var imagesSet = false
    var opening_hours: List<OpeningHourJson>? = null
    var opening_hoursSet = false
    var is_open: Boolean? = null
    var is_openSet = false
    var today_lunch_menus: List<LunchMenuJson>? = null
    var today_lunch_menusSet = false
    var permanent_menus: List<LunchMenuJson>? = null
    var permanent_menusSet = false
    // Throws if the next token is not an object, so a JSON array or scalar fails here.
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is decoded twice, and the later value wins.
      when (reader.selectName(options)) {
        // id may not be JSON null: an explicit null throws a JsonDataException naming the property
        // and path.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // For nullable properties an explicit null is stored as null, the same as an absent key.
        1 -> { name = nullableStringAdapter.fromJson(reader); nameSet = true }
        2 -> { annotation = nullableStringAdapter.fromJson(reader); annotationSet = true }
        3 -> { location = nullableStringAdapter.fromJson(reader); locationSet = true }
        4 -> { type = nullableStringAdapter.fromJson(reader); typeSet = true }
        5 -> { is_open_label = nullableStringAdapter.fromJson(reader); is_open_labelSet = true }
        6 -> { url = nullableStringAdapter.fromJson(reader); urlSet = true }
        7 -> { phone = nullableStringAdapter.fromJson(reader); phoneSet = true }
        8 -> { phone_number = nullableStringAdapter.fromJson(reader); phone_numberSet = true }
        9 -> { email = nullableStringAdapter.fromJson(reader); emailSet = true }
        10 -> { link_orders = nullableStringAdapter.fromJson(reader); link_ordersSet = true }
        11 -> { link_table_reservation = nullableStringAdapter.fromJson(reader); link_table_reservationSet = true }
        12 -> { images = nullableListOfImageJsonAdapter.fromJson(reader); imagesSet = true }
        13 -> { opening_hours = nullableListOfOpeningHourJsonAdapter.fromJson(reader); opening_hoursSet = true }
        14 -> { is_open = nullableBooleanAdapter.fromJson(reader); is_openSet = true }
        15 -> { today_lunch_menus = nullableListOfLunchMenuJsonAdapter.fromJson(reader); today_lunch_menusSet = true }
        16 -> { permanent_menus = nullableListOfLunchMenuJsonAdapter.fromJson(reader); permanent_menusSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value in the stream; skipValue consumes it, nested
          // objects included, so the next hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only a missing id fails here; everything else falls back to null. Example:
    // {"id":7,"name":null,"extra":1} gives id 7, name null, every other property null, and extra
    // skipped.
    var result = CanteenJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        annotation = annotation,
        location = location,
        type = type,
        is_open_label = is_open_label,
        url = url,
        phone = phone,
        phone_number = phone_number,
        email = email,
        link_orders = link_orders,
        link_table_reservation = link_table_reservation,
        images = images,
        opening_hours = opening_hours,
        is_open = is_open,
        today_lunch_menus = today_lunch_menus,
        permanent_menus = permanent_menus
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: CanteenJson?) {
    // Null values cannot be written directly; Moshi's nullSafe() wrapper writes them as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Whether null properties appear in the output depends on the writer's serializeNulls setting,
    // not on this adapter.
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("annotation")
    nullableStringAdapter.toJson(writer, value_.annotation)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("is_open_label")
    nullableStringAdapter.toJson(writer, value_.is_open_label)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("phone_number")
    nullableStringAdapter.toJson(writer, value_.phone_number)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("link_orders")
    nullableStringAdapter.toJson(writer, value_.link_orders)
    writer.name("link_table_reservation")
    nullableStringAdapter.toJson(writer, value_.link_table_reservation)
    writer.name("images")
    nullableListOfImageJsonAdapter.toJson(writer, value_.images)
    writer.name("opening_hours")
    nullableListOfOpeningHourJsonAdapter.toJson(writer, value_.opening_hours)
    writer.name("is_open")
    nullableBooleanAdapter.toJson(writer, value_.is_open)
    writer.name("today_lunch_menus")
    nullableListOfLunchMenuJsonAdapter.toJson(writer, value_.today_lunch_menus)
    writer.name("permanent_menus")
    nullableListOfLunchMenuJsonAdapter.toJson(writer, value_.permanent_menus)
    writer.endObject()
  }
}
