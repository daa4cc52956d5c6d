/*
 * Reads and writes the poll list response, an object whose polls array is decoded poll by poll
 * into PollJson.
 */
package com.mitanix.component_poll.data.json.response

import com.mitanix.component_poll.data.json.entity.PollJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetPollListResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetPollListResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("polls")

  /**
   * Each element goes through Moshi's PollJson adapter, so one poll without an id makes the whole
   * list fail to parse.
   */
  private val adapter0: JsonAdapter<List<PollJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PollJson::class.java))

  override fun toString(): String = "GeneratedJsonAdapter(GetPollListResponseJson)"

  override fun fromJson(reader: JsonReader): GetPollListResponseJson {
    var v0: List<PollJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> v0 = adapter0.fromJson(reader)
        -1 -> {
          reader.skipName()
          // Every key other than polls is skipped together with its value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // polls absent or null throws a missing-property error; an empty array gives an empty list.
    return GetPollListResponseJson(
      polls = v0 ?: throw Util.missingProperty("polls", "polls", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: GetPollListResponseJson?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("polls")
    adapter0.toJson(writer, value.polls)
    writer.endObject()
  }
}
