/*
 * Moshi adapter for the verification name and message: fromJson collects the three known names,
 * skips any others, and then requires both names; toJson writes all three.
 */
package com.mitanix.feature_auth.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerificationJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerificationJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name",
      "message")

  /**
   * Non-null adapter for the two required names; message uses the separate nullable adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "first_name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun fromJson(reader: JsonReader): VerificationJson {
    var firstName: String? = null
    var lastName: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A name sent as JSON null fails here with unexpectedNull, while a name left out fails
        // later with missingProperty, so the two errors tell the cases apart.
        0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("first_name", "first_name", reader)
        1 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last_name", "last_name", reader)
        2 -> message = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"first_name":"A","message":null} gives a missing-property error for last_name,
    // since the check runs only after the object closes.
    return VerificationJson(
        first_name = firstName ?: throw Util.missingProperty("first_name", "first_name", reader),
        last_name = lastName ?: throw Util.missingProperty("last_name", "last_name", reader),
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value_: VerificationJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first_name")
    stringAdapter.toJson(writer, value_.first_name)
    writer.name("last_name")
    stringAdapter.toJson(writer, value_.last_name)
    writer.name("message")
    // A null message still has its name written, and the writer's serializeNulls setting decides
    // whether it stays.
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(VerificationJson)"
}
