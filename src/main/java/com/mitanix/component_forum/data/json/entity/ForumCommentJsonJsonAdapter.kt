/*
 * Moves ForumCommentJson between JSON and Kotlin through Moshi. fromJson matches each name to its
 * index in options, reads the value with one of five child adapters, and skips names it does not
 * know; the comment is built after endObject. Unlike the other entities in these files, id is
 * optional here, and content is the required property.
 */
package com.mitanix.component_forum.data.json.entity

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class ForumCommentJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ForumCommentJson>() {
  /**
   * Order matters here: id is 0, content 1, date 2, author 3 and is_my 4, matching the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content", "date", "author", "is_my")

  /**
   * id uses the boxed, nullable Long adapter, so a missing or null id leaves id null instead of
   * failing.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  /**
   * content is typed as a non-null String, but fromJson still checks the adapter's result for
   * null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "date")

  private val nullableUserJsonAdapter: JsonAdapter<UserJson?> = moshi.adapter(UserJson::class.java, emptySet(), "author")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_my")

  override fun toString(): String = "GeneratedJsonAdapter(ForumCommentJson)"

  override fun fromJson(reader: JsonReader): ForumCommentJson {
    var id: Long? = null
    var idSet = false
    var content: String? = null
    var date: String? = null
    var dateSet = false
    var author: UserJson? = null
    var authorSet = false
    var is_my: Boolean? = null
    var is_mySet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { id = nullableLongAdapter.fromJson(reader); idSet = true }
        // content may be any string, even an empty one, but JSON null throws unexpectedNull here.
        1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
        2 -> { date = nullableStringAdapter.fromJson(reader); dateSet = true }
        3 -> { author = nullableUserJsonAdapter.fromJson(reader); authorSet = true }
        4 -> { is_my = nullableBooleanAdapter.fromJson(reader); is_mySet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"content":"Hi"} the result has content "Hi" and null id, date, author and is_my;
    // without content, missingProperty is thrown.
    var result = ForumCommentJson(
        id = id,
        content = content ?: throw Util.missingProperty("content", "content", reader),
        date = date,
        author = author,
        is_my = is_my
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ForumCommentJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("date")
    nullableStringAdapter.toJson(writer, value_.date)
    writer.name("author")
    nullableUserJsonAdapter.toJson(writer, value_.author)
    writer.name("is_my")
    nullableBooleanAdapter.toJson(writer, value_.is_my)
    writer.endObject()
  }
}
