/*
 * Converts CreateForumCommentResponseJson to and from a JSON object that holds one required
 * comment key. The nested value goes to a ForumCommentJson adapter looked up once when this
 * adapter is built. Unknown keys are read past and dropped.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class CreateForumCommentResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateForumCommentResponseJson>() {
  /**
   * The single name maps to index 0; every other name yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("comment")

  private val forumCommentJsonAdapter: JsonAdapter<ForumCommentJson> = moshi.adapter(ForumCommentJson::class.java, emptySet(), "comment")

  override fun toString(): String = "GeneratedJsonAdapter(CreateForumCommentResponseJson)"

  /**
   * Example: {"comment": {...}, "x": 1} returns the comment and ignores x, while {"x": 1} throws
   * via missingProperty once the object is closed.
   */
  override fun fromJson(reader: JsonReader): CreateForumCommentResponseJson {
    var comment: ForumCommentJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> comment = forumCommentJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comment", "comment", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = CreateForumCommentResponseJson(
        comment = comment ?: throw Util.missingProperty("comment", "comment", reader)
    )
    return result
  }

  /**
   * Null instances throw; the comment field needs no check because its type is non-null.
   */
  override fun toJson(writer: JsonWriter, value_: CreateForumCommentResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("comment")
    forumCommentJsonAdapter.toJson(writer, value_.comment)
    writer.endObject()
  }
}
