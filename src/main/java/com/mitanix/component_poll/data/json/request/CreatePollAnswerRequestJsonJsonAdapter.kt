/*
 * Converts the vote body to and from JSON as an object with one answers array of numbers.
 */
package com.mitanix.component_poll.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class CreatePollAnswerRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CreatePollAnswerRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("answers")

  /**
   * Reads and writes answers as a JSON array; each element goes through Moshi's adapter for boxed
   * Long.
   */
  private val adapter0: JsonAdapter<List<Long>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType))

  override fun toString(): String = "GeneratedJsonAdapter(CreatePollAnswerRequestJson)"

  override fun fromJson(reader: JsonReader): CreatePollAnswerRequestJson {
    var v0: List<Long>? = null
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
    // An absent answers key, or answers set to null, throws a missing-property error; an empty
    // array is accepted and gives an empty list.
    return CreatePollAnswerRequestJson(
      answers = v0 ?: throw Util.missingProperty("answers", "answers", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: CreatePollAnswerRequestJson?) {
    // toJson refuses a null value rather than writing JSON null.
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("answers")
    adapter0.toJson(writer, value.answers)
    writer.endObject()
  }
}
