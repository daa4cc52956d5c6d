/*
 * Converts one content-block object to ContentBlockJson and back. The photos and attachments
 * arrays go to list adapters built from the ImageJson and ContentBlockAttachmentJson adapters of
 * the same Moshi instance. fromJson collects up to twelve keys into locals and then checks the two
 * required ones, id and dashboard; every other field may be absent or null. toJson writes all
 * twelve names in the same order as the options list.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ContentBlockJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContentBlockJson>() {
  /**
   * Indices 0 to 11 of this list match the when branches of fromJson. Adding a field means
   * appending a name here and a branch with the same index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "category", "perex", "body", "phone_number", "website", "email", "facebook", "dashboard", "photos", "attachments")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Shared by the eight nullable text fields, title through facebook.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * Non-null String adapter for dashboard, the only required text field.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "dashboard")

  /**
   * Types.newParameterizedType builds List<ImageJson>, so Moshi resolves a list adapter whose
   * elements go through the ImageJson adapter.
   */
  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "photos")

  private val nullableListOfContentBlockAttachmentJsonAdapter: JsonAdapter<List<ContentBlockAttachmentJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ContentBlockAttachmentJson::class.java), emptySet(), "attachments")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ContentBlockJson").append(')') }

  override fun fromJson(reader: JsonReader): ContentBlockJson {
    var id: Long? = null
    var title: String? = null
    var category: String? = null
    var perex: String? = null
    var body: String? = null
    var phone_number: String? = null
    var website: String? = null
    var email: String? = null
    var facebook: String? = null
    var dashboard: String? = null
    var photos: List<ImageJson>? = null
    var attachments: List<ContentBlockAttachmentJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> category = nullableStringAdapter.fromJson(reader)
        3 -> perex = nullableStringAdapter.fromJson(reader)
        4 -> body = nullableStringAdapter.fromJson(reader)
        5 -> phone_number = nullableStringAdapter.fromJson(reader)
        6 -> website = nullableStringAdapter.fromJson(reader)
        7 -> email = nullableStringAdapter.fromJson(reader)
        8 -> facebook = nullableStringAdapter.fromJson(reader)
        // dashboard must be a string. A JSON null throws here and an absent key throws after the
        // loop, so no block is built without the dashboard it belongs to.
        9 -> dashboard = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dashboard", "dashboard", reader)
        10 -> photos = nullableListOfImageJsonAdapter.fromJson(reader)
        // An exception thrown while reading any attachment, such as one without id, propagates out
        // of this call and fails the whole block.
        11 -> attachments = nullableListOfContentBlockAttachmentJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id": 3, "dashboard": "mainboard"} yields a block with id 3, dashboard "mainboard"
    // and the ten other fields null.
    return ContentBlockJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title,
        category = category,
        perex = perex,
        body = body,
        phone_number = phone_number,
        website = website,
        email = email,
        facebook = facebook,
        dashboard = dashboard ?: throw Util.missingProperty("dashboard", "dashboard", reader),
        photos = photos,
        attachments = attachments
    )
  }

  /**
   * Nulls are passed to the nullable adapters as they are. Whether null members then appear in the
   * output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ContentBlockJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value.category)
    writer.name("perex")
    nullableStringAdapter.toJson(writer, value.perex)
    writer.name("body")
    nullableStringAdapter.toJson(writer, value.body)
    writer.name("phone_number")
    nullableStringAdapter.toJson(writer, value.phone_number)
    writer.name("website")
    nullableStringAdapter.toJson(writer, value.website)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("facebook")
    nullableStringAdapter.toJson(writer, value.facebook)
    writer.name("dashboard")
    stringAdapter.toJson(writer, value.dashboard)
    writer.name("photos")
    nullableListOfImageJsonAdapter.toJson(writer, value.photos)
    writer.name("attachments")
    nullableListOfContentBlockAttachmentJsonAdapter.toJson(writer, value.attachments)
    writer.endObject()
  }
}
