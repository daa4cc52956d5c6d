/*
 * Reads and writes EditForumPostRequestJson as a JSON object with one mandatory post key. The
 * nested value passes through a PostJson adapter built once from Moshi, and unknown keys are
 * skipped.
 */
package com.mitanix.component_forum.data.json.request

import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class EditForumPostRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditForumPostRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("post")

  private val postJsonAdapter: JsonAdapter<PostJson> = moshi.adapter(PostJson::class.java, emptySet(), "post")

  override fun toString(): String = "GeneratedJsonAdapter(EditForumPostRequestJson)"

  /**
   * For input {} the loop ends with no value and missingProperty throws. A post value read as null
   * throws earlier, via unexpectedNull. A repeated post key keeps the last one.
   */
  override fun fromJson(reader: JsonReader): EditForumPostRequestJson {
    var post: PostJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> post = postJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("post", "post", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = EditForumPostRequestJson(
        post = post ?: throw Util.missingProperty("post", "post", reader)
    )
    return result
  }

  /**
   * Rejects a null instance before the object is opened, so no partial output is written.
   */
  override fun toJson(writer: JsonWriter, value_: EditForumPostRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("post")
    postJsonAdapter.toJson(writer, value_.post)
    writer.endObject()
  }
}
