/*
 * Reads and writes CreateForumCommentRequestJson as a JSON object with one required string under
 * the content key. The String adapter is fetched once from the Moshi instance. Unknown keys are
 * skipped while reading.
 */
package com.mitanix.component_forum.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class CreateForumCommentRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateForumCommentRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")

  override fun toString(): String = "GeneratedJsonAdapter(CreateForumCommentRequestJson)"

  /**
   * Fails on both null and absence. {"content": null} throws through unexpectedNull, {} throws
   * through missingProperty after endObject, and {"content":"a","content":"b"} yields "b".
   */
  override fun fromJson(reader: JsonReader): CreateForumCommentRequestJson {
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = CreateForumCommentRequestJson(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
    return result
  }

  /**
   * Throws on a null instance rather than emitting JSON null. The field itself is non-null, so no
   * further null check is needed before writing it.
   */
  override fun toJson(writer: JsonWriter, value_: CreateForumCommentRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
