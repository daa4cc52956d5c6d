/*
 * Converts GuideJson to and from a JSON object with eight keys. id is required and is read through
 * the boxed Long adapter. Five string fields share one String adapter, cover_image goes through
 * the ImageJson adapter, and attachments goes through an adapter for List<GuideAttachmentJson>.
 * Reading a guide therefore also reads every attachment, each of which must carry its own id, so
 * one bad attachment fails the whole guide. Values are collected into locals and the guide is
 * built after endObject, which is where a missing top-level id is reported.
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
class GuideJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GuideJson>() {
  /**
   * The index positions follow this list: 0 is id, 5 is text and 7 is attachments.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "company", "subtitle", "text", "cover_image", "attachments")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java, emptySet(), "cover_image")

  /**
   * A JSON null gives null attachments, and [] gives an empty list. Elements are parsed in array
   * order.
   */
  private val nullableListOfGuideAttachmentJsonAdapter: JsonAdapter<List<GuideAttachmentJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GuideAttachmentJson::class.java), emptySet(), "attachments")

  override fun toString(): String = "GeneratedJsonAdapter(GuideJson)"

  override fun fromJson(reader: JsonReader): GuideJson {
    var id: Long? = null
    var name: String? = null
    var nameSet = false
    var type: String? = null
    var typeSet = false
    var company: String? = null
    var companySet = false
    var subtitle: String? = null
    var subtitleSet = false
    var text: String? = null
    var textSet = false
    var cover_image: ImageJson? = null
    var cover_imageSet = false
    var attachments: List<GuideAttachmentJson>? = null
    var attachmentsSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> { name = nullableStringAdapter.fromJson(reader); nameSet = true }
        2 -> { type = nullableStringAdapter.fromJson(reader); typeSet = true }
        3 -> { company = nullableStringAdapter.fromJson(reader); companySet = true }
        4 -> { subtitle = nullableStringAdapter.fromJson(reader); subtitleSet = true }
        // text is stored exactly as received; this adapter does no markup processing.
        5 -> { text = nullableStringAdapter.fromJson(reader); textSet = true }
        6 -> { cover_image = nullableImageJsonAdapter.fromJson(reader); cover_imageSet = true }
        7 -> { attachments = nullableListOfGuideAttachmentJsonAdapter.fromJson(reader); attachmentsSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":9,"attachments":[{"id":1},{"id":2}]} gives a guide with id 9, two attachments
    // and the other six fields null. Without the top-level id, this step throws.
    var result = GuideJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        type = type,
        company = company,
        subtitle = subtitle,
        text = text,
        cover_image = cover_image,
        attachments = attachments
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GuideJson?) {
    // Passing null throws. The keys are written in options order, and null fields go to the
    // writer, whose serializeNulls setting decides whether their keys appear.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("company")
    nullableStringAdapter.toJson(writer, value_.company)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("cover_image")
    nullableImageJsonAdapter.toJson(writer, value_.cover_image)
    writer.name("attachments")
    nullableListOfGuideAttachmentJsonAdapter.toJson(writer, value_.attachments)
    writer.endObject()
  }
}
