/*
 * Reads the single-block response and hands the content_block object to the ContentBlockJson
 * adapter. Unlike the dashboard response, the wrapped object is optional here.
 */
package com.mitanix.feature_dashboard.data.json.response

import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class GetContentBlockResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetContentBlockResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content_block")

  private val nullableContentBlockJsonAdapter: JsonAdapter<ContentBlockJson?> = moshi.adapter(ContentBlockJson::class.java, emptySet(), "content_block")

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GetContentBlockResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): GetContentBlockResponseJson {
    var content_block: ContentBlockJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An absent key leaves content_block null. A block that is present but lacks id or
        // dashboard makes the inner adapter throw, which fails this read too.
        0 -> content_block = nullableContentBlockJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetContentBlockResponseJson(
        content_block = content_block
    )
  }

  /**
   * Writes a one-member object: content_block, then the block through the ContentBlockJson
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value: GetContentBlockResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_block")
    nullableContentBlockJsonAdapter.toJson(writer, value.content_block)
    writer.endObject()
  }
}
