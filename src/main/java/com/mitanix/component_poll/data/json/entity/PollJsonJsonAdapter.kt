/*
 * Converts PollJson to and from JSON. fromJson reads the object key by key, looks each name up in
 * a sixteen-entry table and decodes the value with the adapter at the same index into a matching
 * nullable local. Once the object closes it builds PollJson, failing only when id is missing.
 * toJson writes all sixteen keys back in table order, nesting answers through the list adapter.
 */
package com.mitanix.component_poll.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class PollJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PollJson>() {
  /**
   * Index i of this table pairs with adapter i and local v i; adding or moving a key means moving
   * all three together, or values land in the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "question", "answers", "answers_total", "can_modify", "company", "is_expired", "is_valid", "is_voted", "keep_results_for_myself", "options", "total_polls_by_question", "type", "valid_from", "valid_to", "vote_date")

  private val adapter0: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType)
  private val adapter1: JsonAdapter<String?> = moshi.adapter(String::class.java)
  /**
   * Decodes the answers array element by element with Moshi's adapter for PollAnswerJson, so each
   * answer object follows that adapter's rules, including its required id.
   */
  private val adapter2: JsonAdapter<List<PollAnswerJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PollAnswerJson::class.java))
  private val adapter3: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType)
  private val adapter4: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)
  private val adapter5: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter6: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)
  private val adapter7: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)
  private val adapter8: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)
  private val adapter9: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)
  private val adapter10: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter11: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType)
  private val adapter12: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter13: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter14: JsonAdapter<String?> = moshi.adapter(String::class.java)
  private val adapter15: JsonAdapter<String?> = moshi.adapter(String::class.java)

  override fun toString(): String = "GeneratedJsonAdapter(PollJson)"

  /**
   * A key that appears twice keeps its last value, since each branch overwrites the local.
   * Example: {"id": 7, "question": null, "extra": 1} gives id 7, question null, every other field
   * null, with extra skipped.
   */
  override fun fromJson(reader: JsonReader): PollJson {
    var v0: Long? = null
    var v1: String? = null
    var v2: List<PollAnswerJson>? = null
    var v3: Int? = null
    var v4: Boolean? = null
    var v5: String? = null
    var v6: Boolean? = null
    var v7: Boolean? = null
    var v8: Boolean? = null
    var v9: Boolean? = null
    var v10: String? = null
    var v11: Int? = null
    var v12: String? = null
    var v13: String? = null
    var v14: String? = null
    var v15: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> v0 = adapter0.fromJson(reader)
        1 -> v1 = adapter1.fromJson(reader)
        2 -> v2 = adapter2.fromJson(reader)
        3 -> v3 = adapter3.fromJson(reader)
        4 -> v4 = adapter4.fromJson(reader)
        5 -> v5 = adapter5.fromJson(reader)
        6 -> v6 = adapter6.fromJson(reader)
        7 -> v7 = adapter7.fromJson(reader)
        8 -> v8 = adapter8.fromJson(reader)
        9 -> v9 = adapter9.fromJson(reader)
        10 -> v10 = adapter10.fromJson(reader)
        11 -> v11 = adapter11.fromJson(reader)
        12 -> v12 = adapter12.fromJson(reader)
        13 -> v13 = adapter13.fromJson(reader)
        14 -> v14 = adapter14.fromJson(reader)
        15 -> v15 = adapter15.fromJson(reader)
        -1 -> {
          // -1 means the name is not in the table; skipName then skipValue drop the key and its
          // whole value, nested objects included, so unknown keys never stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An id that is absent or JSON null both leave v0 null and throw here; no other field is
    // checked.
    return PollJson(
      id = v0 ?: throw Util.missingProperty("id", "id", reader),
      question = v1,
      answers = v2,
      answers_total = v3,
      can_modify = v4,
      company = v5,
      is_expired = v6,
      is_valid = v7,
      is_voted = v8,
      keep_results_for_myself = v9,
      options = v10,
      total_polls_by_question = v11,
      type = v12,
      valid_from = v13,
      valid_to = v14,
      vote_date = v15,
    )
  }

  override fun toJson(writer: JsonWriter, value: PollJson?) {
    // Null at the top level is refused; a caller that may pass null wraps this adapter with
    // nullSafe().
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    // Nullable fields are written too; whether a null shows up as a key with null or is dropped
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    adapter0.toJson(writer, value.id)
    writer.name("question")
    adapter1.toJson(writer, value.question)
    writer.name("answers")
    adapter2.toJson(writer, value.answers)
    writer.name("answers_total")
    adapter3.toJson(writer, value.answers_total)
    writer.name("can_modify")
    adapter4.toJson(writer, value.can_modify)
    writer.name("company")
    adapter5.toJson(writer, value.company)
    writer.name("is_expired")
    adapter6.toJson(writer, value.is_expired)
    writer.name("is_valid")
    adapter7.toJson(writer, value.is_valid)
    writer.name("is_voted")
    adapter8.toJson(writer, value.is_voted)
    writer.name("keep_results_for_myself")
    adapter9.toJson(writer, value.keep_results_for_myself)
    writer.name("options")
    adapter10.toJson(writer, value.options)
    writer.name("total_polls_by_question")
    adapter11.toJson(writer, value.total_polls_by_question)
    writer.name("type")
    adapter12.toJson(writer, value.type)
    writer.name("valid_from")
    adapter13.toJson(writer, value.valid_from)
    writer.name("valid_to")
    adapter14.toJson(writer, value.valid_to)
    writer.name("vote_date")
    adapter15.toJson(writer, value.vote_date)
    writer.endObject()
  }
}
