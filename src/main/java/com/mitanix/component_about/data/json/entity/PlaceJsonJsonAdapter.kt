/*
 * Converts PlaceJson to and from a JSON object of seventeen keys. fromJson walks the object once,
 * stores each known key's value in a local of the same name and skips unknown keys. It then builds
 * PlaceJson after the closing brace, so required keys are checked only at the end. Nested values
 * go through adapters that the constructor fetches from Moshi; the list of categories uses
 * whatever adapter Moshi holds for PlaceCategoryJson. toJson writes every key in declaration
 * order.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import location.GpsJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class PlaceJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlaceJson>() {
  /**
   * A key's position in this list is its case number in fromJson, for example "gps" at 10 and
   * "icon" at 15. Adding or reordering a key means renumbering every later case.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "content", "annotation", "phone", "email", "url", "distance", "facebook", "address", "gps", "places_categories", "is_open", "enabled", "retailer", "icon", "images")

  /**
   * Boxed Long, so a JSON null for id reaches fromJson as null and is reported by name through
   * unexpectedNull.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * One null-tolerant string adapter serves all seven optional text keys, content through
   * facebook.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "content")

  private val nullableAddressJsonAdapter: JsonAdapter<AddressJson?> = moshi.adapter(AddressJson::class.java, emptySet(), "address")

  /**
   * The type is non-null, but the ?: in fromJson still covers a JSON null returned for gps.
   */
  private val gpsJsonAdapter: JsonAdapter<GpsJson> = moshi.adapter(GpsJson::class.java, emptySet(), "gps")

  /**
   * Types.newParameterizedType builds the type List<PlaceCategoryJson>, so Moshi returns a list
   * adapter that decodes each element with its adapter for PlaceCategoryJson.
   */
  private val nullableListOfPlaceCategoryJsonAdapter: JsonAdapter<List<PlaceCategoryJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PlaceCategoryJson::class.java), emptySet(), "places_categories")

  /**
   * Shared by is_open, enabled and retailer. An absent key and a JSON null both leave the field
   * null, so false comes only from a JSON false.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_open")

  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "images")

  override fun toString(): String = "GeneratedJsonAdapter(PlaceJson)"

  override fun fromJson(reader: JsonReader): PlaceJson {
    var id: Long? = null
    var name: String? = null
    var content: String? = null
    var contentSet = false
    var annotation: String? = null
    var annotationSet = false
    var phone: String? = null
    var phoneSet = false
    var email: String? = null
    var emailSet = false
    var url: String? = null
    var urlSet = false
    var distance: String? = null
    var distanceSet = false
    var facebook: String? = null
    var facebookSet = false
    var address: AddressJson? = null
    var addressSet = false
    var gps: GpsJson? = null
    var places_categories: List<PlaceCategoryJson>? = null
    var places_categoriesSet = false
    var is_open: Boolean? = null
    var is_openSet = false
    var enabled: Boolean? = null
    var enabledSet = false
    var retailer: Boolean? = null
    var retailerSet = false
    var icon: String? = null
    var images: List<ImageJson>? = null
    var imagesSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // Worked case: {"icon":"p","id":7,"name":"A","gps":{…},"x":1} runs cases 15, 0, 1 and 10 in
      // that order and skips x. Every optional field stays null.
      when (reader.selectName(options)) {
        // A JSON null on a required key, as here for id, throws at once with the reader's path
        // instead of waiting for the missing-key check below.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> { content = nullableStringAdapter.fromJson(reader); contentSet = true }
        3 -> { annotation = nullableStringAdapter.fromJson(reader); annotationSet = true }
        4 -> { phone = nullableStringAdapter.fromJson(reader); phoneSet = true }
        5 -> { email = nullableStringAdapter.fromJson(reader); emailSet = true }
        6 -> { url = nullableStringAdapter.fromJson(reader); urlSet = true }
        7 -> { distance = nullableStringAdapter.fromJson(reader); distanceSet = true }
        8 -> { facebook = nullableStringAdapter.fromJson(reader); facebookSet = true }
        9 -> { address = nullableAddressJsonAdapter.fromJson(reader); addressSet = true }
        10 -> gps = gpsJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gps", "gps", reader)
        11 -> { places_categories = nullableListOfPlaceCategoryJsonAdapter.fromJson(reader); places_categoriesSet = true }
        12 -> { is_open = nullableBooleanAdapter.fromJson(reader); is_openSet = true }
        13 -> { enabled = nullableBooleanAdapter.fromJson(reader); enabledSet = true }
        14 -> { retailer = nullableBooleanAdapter.fromJson(reader); retailerSet = true }
        15 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
        16 -> { images = nullableListOfImageJsonAdapter.fromJson(reader); imagesSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // When selectName returns -1 it consumes nothing, so skipName must run before skipValue.
          // skipValue then drops a scalar or a whole nested object or array.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, which leaves the reader just past this object for the caller,
    // for example a list adapter that reads the next element.
    reader.endObject()
    // Missing required keys are checked in argument order, so a body that lacks both name and icon
    // reports name.
    var result = PlaceJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        content = content,
        annotation = annotation,
        phone = phone,
        email = email,
        url = url,
        distance = distance,
        facebook = facebook,
        address = address,
        gps = gps ?: throw Util.missingProperty("gps", "gps", reader),
        places_categories = places_categories,
        is_open = is_open,
        enabled = enabled,
        retailer = retailer,
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        images = images
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: PlaceJson?) {
    // Only a null PlaceJson itself is rejected here; where null must be written, the adapter has
    // to be wrapped with nullSafe(). Null inner fields go to the nullable adapters.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    // Optional keys are always named. When the value is null the writer receives null, and its
    // serializeNulls setting decides whether the key is kept or dropped.
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("annotation")
    nullableStringAdapter.toJson(writer, value_.annotation)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("distance")
    nullableStringAdapter.toJson(writer, value_.distance)
    writer.name("facebook")
    nullableStringAdapter.toJson(writer, value_.facebook)
    writer.name("address")
    nullableAddressJsonAdapter.toJson(writer, value_.address)
    writer.name("gps")
    gpsJsonAdapter.toJson(writer, value_.gps)
    writer.name("places_categories")
    nullableListOfPlaceCategoryJsonAdapter.toJson(writer, value_.places_categories)
    writer.name("is_open")
    nullableBooleanAdapter.toJson(writer, value_.is_open)
    writer.name("enabled")
    nullableBooleanAdapter.toJson(writer, value_.enabled)
    writer.name("retailer")
    nullableBooleanAdapter.toJson(writer, value_.retailer)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("images")
    nullableListOfImageJsonAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
