/*
 * Reads and writes GetStreamListResponseJson as a JSON object with the keys "paging" and
 * "stream_items". Each value goes to a nested adapter that is fetched once from the Moshi instance
 * in the constructor. fromJson walks the object's keys, keeps the last value seen for each key,
 * skips unknown keys, and throws a Moshi data exception if either field is absent or null. toJson
 * always writes both keys in a fixed order.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_forum.data.json.entity.StreamItemJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetStreamListResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetStreamListResponseJson>() {
  /**
   * The key order here sets the indexes that selectName returns: "paging" is 0 and "stream_items"
   * is 1. These must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "stream_items")

  private val pagingJsonAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java, emptySet(), "paging")

  /**
   * Types builds the parameterized List<StreamItemJson> type, so Moshi supplies an adapter that
   * reads each element as a StreamItemJson rather than as a raw list.
   */
  private val listOfStreamItemJsonAdapter: JsonAdapter<List<StreamItemJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, StreamItemJson::class.java), emptySet(), "stream_items")

  override fun toString(): String = "GeneratedJsonAdapter(GetStreamListResponseJson)"

  override fun fromJson(reader: JsonReader): GetStreamListResponseJson {
    var paging: PagingJson? = null
    var stream_items: List<StreamItemJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> paging = pagingJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging", reader)
        1 -> stream_items = listOfStreamItemJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stream_items", "stream_items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = GetStreamListResponseJson(
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        stream_items = stream_items ?: throw Util.missingProperty("stream_items", "stream_items", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetStreamListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    pagingJsonAdapter.toJson(writer, value_.paging)
    writer.name("stream_items")
    listOfStreamItemJsonAdapter.toJson(writer, value_.stream_items)
    writer.endObject()
  }
}
