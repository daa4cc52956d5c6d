/*
 * Reads and writes ContactJson, which has one required field and six optional ones. The id goes
 * through a Long adapter and must be both present and non-null. The five string fields share one
 * String adapter, and the image uses the ImageJson adapter from Moshi. fromJson scans keys into
 * locals and checks id only after endObject, so a missing id is reported only once the whole
 * object has been consumed.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class ContactJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContactJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "profession", "phone", "email", "image")

  /**
   * javaObjectType asks Moshi for the boxed Long adapter, whose fromJson can return null, which is
   * why a null check follows each read.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java, emptySet(), "image")

  override fun toString(): String = "GeneratedJsonAdapter(ContactJson)"

  override fun fromJson(reader: JsonReader): ContactJson {
    var id: Long? = null
    var name: String? = null
    var nameSet = false
    var description: String? = null
    var descriptionSet = false
    var profession: String? = null
    var professionSet = false
    var phone: String? = null
    var phoneSet = false
    var email: String? = null
    var emailSet = false
    var image: ImageJson? = null
    var imageSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "id": null fails here at once, with the key named in the error. A value that
        // is not a whole number within Long range is rejected by the reader.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> { name = nullableStringAdapter.fromJson(reader); nameSet = true }
        2 -> { description = nullableStringAdapter.fromJson(reader); descriptionSet = true }
        3 -> { profession = nullableStringAdapter.fromJson(reader); professionSet = true }
        4 -> { phone = nullableStringAdapter.fromJson(reader); phoneSet = true }
        5 -> { email = nullableStringAdapter.fromJson(reader); emailSet = true }
        6 -> { image = nullableImageJsonAdapter.fromJson(reader); imageSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If no id key appeared, construction stops with a missing-property error. For example,
    // {"name":"X"} throws, while {"id":7} gives a contact with id 7 and every other field null.
    var result = ContactJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        description = description,
        profession = profession,
        phone = phone,
        email = email,
        image = image
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ContactJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // id is always written because it is non-null. The nullable fields that follow may be dropped
    // by a writer that does not serialize nulls.
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("profession")
    nullableStringAdapter.toJson(writer, value_.profession)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("image")
    nullableImageJsonAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
