/*
 * Reads and writes the vote response, an object whose single poll member is decoded through
 * Moshi's PollJson adapter.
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
class SendPollAnswerResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SendPollAnswerResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("poll")

  /**
   * One nested object, not a list; the poll's own rules apply inside it, so it needs an id.
   */
  private val adapter0: JsonAdapter<PollJson?> = moshi.adapter(PollJson::class.java)

  override fun toString(): String = "GeneratedJsonAdapter(SendPollAnswerResponseJson)"

  override fun fromJson(reader: JsonReader): SendPollAnswerResponseJson {
    var v0: PollJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> v0 = adapter0.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing poll key or poll: null both throw here; unknown top-level keys were skipped in the
    // loop.
    return SendPollAnswerResponseJson(
      poll = v0 ?: throw Util.missingProperty("poll", "poll", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: SendPollAnswerResponseJson?) {
    // Writing a null response is refused; wrap with nullSafe() to allow it.
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("poll")
    adapter0.toJson(writer, value.poll)
    writer.endObject()
  }
}
