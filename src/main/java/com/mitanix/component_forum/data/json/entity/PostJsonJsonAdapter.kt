/*
 * Converts PostJson to and from JSON with Moshi. fromJson reads each name once, routes it by its
 * options index to the Long, String, Int, UserJson or image-list adapter, and skips any name not
 * in options. After endObject the post is built, failing only when id was absent or null. toJson
 * writes the eight names in declaration order.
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
class PostJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostJson>() {
  /**
   * The when branches rely on this order: for {"id":9,"content":"x","images":[]}, selectName
   * yields 0, 2 and 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "content", "date_humanized", "comments_total", "comments_new", "author", "images")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "comments_total")

  /**
   * The author object is read by the UserJson adapter, and JSON null gives a null author.
   */
  private val nullableUserJsonAdapter: JsonAdapter<UserJson?> = moshi.adapter(UserJson::class.java, emptySet(), "author")

  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "images")

  override fun toString(): String = "GeneratedJsonAdapter(PostJson)"

  override fun fromJson(reader: JsonReader): PostJson {
    var id: Long? = null
    var name: String? = null
    var nameSet = false
    var content: String? = null
    var contentSet = false
    var date_humanized: String? = null
    var date_humanizedSet = false
    var comments_total: Int? = null
    var comments_totalSet = false
    var comments_new: Int? = null
    var comments_newSet = false
    var author: UserJson? = null
    var authorSet = false
    var images: List<ImageJson>? = null
    var imagesSet = false
    // beginObject fails for anything but a JSON object, before any property is read.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null id throws unexpectedNull here; an id that never appears throws missingProperty
        // after the loop.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> { name = nullableStringAdapter.fromJson(reader); nameSet = true }
        2 -> { content = nullableStringAdapter.fromJson(reader); contentSet = true }
        3 -> { date_humanized = nullableStringAdapter.fromJson(reader); date_humanizedSet = true }
        4 -> { comments_total = nullableIntAdapter.fromJson(reader); comments_totalSet = true }
        5 -> { comments_new = nullableIntAdapter.fromJson(reader); comments_newSet = true }
        // A repeated author name replaces the earlier value, because every branch only assigns.
        6 -> { author = nullableUserJsonAdapter.fromJson(reader); authorSet = true }
        7 -> { images = nullableListOfImageJsonAdapter.fromJson(reader); imagesSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing optional properties are passed as null, matching their defaults, so an absent field
    // and an explicit null give the same PostJson.
    var result = PostJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        content = content,
        date_humanized = date_humanized,
        comments_total = comments_total,
        comments_new = comments_new,
        author = author,
        images = images
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: PostJson?) {
    // Only a nullSafe() wrapper can write a null PostJson; this adapter refuses it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("date_humanized")
    nullableStringAdapter.toJson(writer, value_.date_humanized)
    writer.name("comments_total")
    nullableIntAdapter.toJson(writer, value_.comments_total)
    writer.name("comments_new")
    nullableIntAdapter.toJson(writer, value_.comments_new)
    writer.name("author")
    nullableUserJsonAdapter.toJson(writer, value_.author)
    writer.name("images")
    nullableListOfImageJsonAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
