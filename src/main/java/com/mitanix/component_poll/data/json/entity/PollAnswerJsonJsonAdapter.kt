/*
 * Converts PollAnswerJson to and from JSON by matching each key against a fixed name table and
 * handing its value to a per-type Moshi adapter. fromJson collects values in nullable locals while
 * it walks the object, then builds the class once the object closes. toJson writes the same five
 * keys in the same order.
 */
package com.mitanix.component_poll.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class PollAnswerJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PollAnswerJson>() {
  /**
   * selectName returns the index of the key in this table, so the order here must match the when
   * branches in fromJson and the adapters; keys not listed give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "answer", "question_id", "total_polls_by_answer", "is_voted")

  /**
   * id is read as a nullable Long, so an explicit JSON null leaves v0 null and ends in the
   * missing-property error below, the same as an absent key.
   */
  private val adapter0: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType)
  private val adapter1: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter2: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType)
  private val adapter3: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType)
  private val adapter4: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)

  override fun toString(): String = "GeneratedJsonAdapter(PollAnswerJson)"

  override fun fromJson(reader: JsonReader): PollAnswerJson {
    var v0: Long? = null
    var v1: String? = null
    var v2: Long? = null
    var v3: Int? = null
    var v4: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> v0 = adapter0.fromJson(reader)
        1 -> v1 = adapter1.fromJson(reader)
        2 -> v2 = adapter2.fromJson(reader)
        3 -> v3 = adapter3.fromJson(reader)
        4 -> v4 = adapter4.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PollAnswerJson(
      id = v0 ?: throw Util.missingProperty("id", "id", reader),
      answer = v1,
      question_id = v2,
      total_polls_by_answer = v3,
      is_voted = v4,
    )
  }

  override fun toJson(writer: JsonWriter, value: PollAnswerJson?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    adapter0.toJson(writer, value.id)
    writer.name("answer")
    adapter1.toJson(writer, value.answer)
    writer.name("question_id")
    adapter2.toJson(writer, value.question_id)
    writer.name("total_polls_by_answer")
    adapter3.toJson(writer, value.total_polls_by_answer)
    writer.name("is_voted")
    adapter4.toJson(writer, value.is_voted)
    writer.endObject()
  }
}
