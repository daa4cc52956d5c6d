/*
 * Reads and writes SpecialOfferJson through Moshi. fromJson walks the names once, sends each of
 * the fourteen known names by its options index to the Long, String, UserJson, Boolean or
 * image-list adapter, and skips anything else. The offer is built after endObject, and only a
 * missing or null id stops parsing. toJson writes all fourteen names in the order the data class
 * declares them.
 */
package com.mitanix.component_forum.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class SpecialOfferJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SpecialOfferJson>() {
  /**
   * Indexes follow this order, so for {"id":4,"is_used":false,"redeem_code":"A1"}, selectName
   * gives 0, 11 and 12.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "date_humanized", "place_name", "author", "author_name", "phone", "url", "email", "facebook", "is_used", "redeem_code", "images")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  /**
   * One adapter covers all ten string properties, redeem_code included.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * author and author_name are separate: this adapter reads the author object, and the string
   * adapter reads the name.
   */
  private val nullableUserJsonAdapter: JsonAdapter<UserJson?> = moshi.adapter(UserJson::class.java, emptySet(), "author")

  /**
   * is_used is a boxed Boolean, so the offer can leave it as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_used")

  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "images")

  override fun toString(): String = "GeneratedJsonAdapter(SpecialOfferJson)"

  override fun fromJson(reader: JsonReader): SpecialOfferJson {
    var id: Long? = null
    var name: String? = null
    var nameSet = false
    var description: String? = null
    var descriptionSet = false
    var date_humanized: String? = null
    var date_humanizedSet = false
    var place_name: String? = null
    var place_nameSet = false
    var author: UserJson? = null
    var authorSet = false
    var author_name: String? = null
    var author_nameSet = false
    var phone: String? = null
    var phoneSet = false
    var url: String? = null
    var urlSet = false
    var email: String? = null
    var emailSet = false
    var facebook: String? = null
    var facebookSet = false
    var is_used: Boolean? = null
    var is_usedSet = false
    var redeem_code: String? = null
    var redeem_codeSet = false
    var images: List<ImageJson>? = null
    var imagesSet = false
    // beginObject rejects anything other than a JSON object before any property is read.
    reader.beginObject()
    // Names may come in any order, and a repeated name keeps the last value read.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null id throws unexpectedNull here; an absent id throws missingProperty after the
        // loop.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> { name = nullableStringAdapter.fromJson(reader); nameSet = true }
        2 -> { description = nullableStringAdapter.fromJson(reader); descriptionSet = true }
        3 -> { date_humanized = nullableStringAdapter.fromJson(reader); date_humanizedSet = true }
        4 -> { place_name = nullableStringAdapter.fromJson(reader); place_nameSet = true }
        5 -> { author = nullableUserJsonAdapter.fromJson(reader); authorSet = true }
        6 -> { author_name = nullableStringAdapter.fromJson(reader); author_nameSet = true }
        7 -> { phone = nullableStringAdapter.fromJson(reader); phoneSet = true }
        8 -> { url = nullableStringAdapter.fromJson(reader); urlSet = true }
        9 -> { email = nullableStringAdapter.fromJson(reader); emailSet = true }
        10 -> { facebook = nullableStringAdapter.fromJson(reader); facebookSet = true }
        // false and null stay distinct for is_used, since the nullable adapter keeps JSON null.
        11 -> { is_used = nullableBooleanAdapter.fromJson(reader); is_usedSet = true }
        12 -> { redeem_code = nullableStringAdapter.fromJson(reader); redeem_codeSet = true }
        13 -> { images = nullableListOfImageJsonAdapter.fromJson(reader); imagesSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The skipped value may be nested; skipValue drops it whole, so the loop resumes at the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent optional properties arrive as null, equal to their defaults, so leaving out
    // redeem_code or sending it as null gives the same offer.
    var result = SpecialOfferJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        description = description,
        date_humanized = date_humanized,
        place_name = place_name,
        author = author,
        author_name = author_name,
        phone = phone,
        url = url,
        email = email,
        facebook = facebook,
        is_used = is_used,
        redeem_code = redeem_code,
        images = images
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: SpecialOfferJson?) {
    // A null offer is refused here; wrap the adapter with nullSafe() to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // id uses the non-null Long adapter, as SpecialOfferJson always holds one.
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("date_humanized")
    nullableStringAdapter.toJson(writer, value_.date_humanized)
    writer.name("place_name")
    nullableStringAdapter.toJson(writer, value_.place_name)
    writer.name("author")
    nullableUserJsonAdapter.toJson(writer, value_.author)
    writer.name("author_name")
    nullableStringAdapter.toJson(writer, value_.author_name)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("facebook")
    nullableStringAdapter.toJson(writer, value_.facebook)
    writer.name("is_used")
    nullableBooleanAdapter.toJson(writer, value_.is_used)
    writer.name("redeem_code")
    nullableStringAdapter.toJson(writer, value_.redeem_code)
    writer.name("images")
    nullableListOfImageJsonAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
