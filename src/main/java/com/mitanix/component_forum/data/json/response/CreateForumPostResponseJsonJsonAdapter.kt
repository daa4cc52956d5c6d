/*
 * Reads and writes CreateForumPostResponseJson as a JSON object with one mandatory forum_post key.
 * The nested value passes through a PostJson adapter fetched once from Moshi, and other keys are
 * skipped.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class CreateForumPostResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateForumPostResponseJson>() {
  /**
   * selectName returns 0 only for forum_post, so any other key, including post, falls to the -1
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("forum_post")

  private val postJsonAdapter: JsonAdapter<PostJson> = moshi.adapter(PostJson::class.java, emptySet(), "forum_post")

  override fun toString(): String = "GeneratedJsonAdapter(CreateForumPostResponseJson)"

  /**
   * Throws via unexpectedNull when forum_post reads as null and via missingProperty when it never
   * appears. Duplicate keys keep the last value.
   */
  override fun fromJson(reader: JsonReader): CreateForumPostResponseJson {
    var forum_post: PostJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> forum_post = postJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forum_post", "forum_post", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = CreateForumPostResponseJson(
        forum_post = forum_post ?: throw Util.missingProperty("forum_post", "forum_post", reader)
    )
    return result
  }

  /**
   * Rejects a null instance before anything is written to the writer.
   */
  override fun toJson(writer: JsonWriter, value_: CreateForumPostResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum_post")
    postJsonAdapter.toJson(writer, value_.forum_post)
    writer.endObject()
  }
}
