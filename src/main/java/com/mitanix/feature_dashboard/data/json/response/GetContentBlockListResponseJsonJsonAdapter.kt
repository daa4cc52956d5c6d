/*
 * Unwraps the content_blocks array of a content-block list response and passes each element to the
 * ContentBlockJson adapter. The array itself is optional.
 */
package com.mitanix.feature_dashboard.data.json.response

import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class GetContentBlockListResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetContentBlockListResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content_blocks")

  /**
   * List adapter for List<ContentBlockJson>. An exception from any block, such as one without a
   * dashboard, propagates out of this adapter.
   */
  private val nullableListOfContentBlockJsonAdapter: JsonAdapter<List<ContentBlockJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ContentBlockJson::class.java), emptySet(), "content_blocks")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("GetContentBlockListResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): GetContentBlockListResponseJson {
    var content_blocks: List<ContentBlockJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing key or a JSON null leaves content_blocks null, while an empty array gives an
        // empty list; the two are different values.
        0 -> content_blocks = nullableListOfContentBlockJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetContentBlockListResponseJson(
        content_blocks = content_blocks
    )
  }

  /**
   * Writes only the content_blocks member, whatever list it holds.
   */
  override fun toJson(writer: JsonWriter, value: GetContentBlockListResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_blocks")
    nullableListOfContentBlockJsonAdapter.toJson(writer, value.content_blocks)
    writer.endObject()
  }
}
