/*
 * Moshi adapter for the code answer: fromJson reads email, code and device_id, skips other names
 * and requires the first two; toJson writes all three in that order.
 */
package com.mitanix.feature_auth.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResponseChallengeCodeRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseChallengeCodeRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "code", "device_id")

  /**
   * Shared by email and code, which are both required.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deviceId")

  override fun fromJson(reader: JsonReader): ResponseChallengeCodeRequestJson {
    var email: String? = null
    var code: String? = null
    var deviceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
        // code is read as a string, so a value such as "0123" keeps its leading zero; a JSON null
        // throws here.
        1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        // device_id may be null or missing, and either way the property is null.
        2 -> deviceId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing email is reported before a missing code, since that is the order of the checks.
    return ResponseChallengeCodeRequestJson(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        deviceId = deviceId
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResponseChallengeCodeRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("device_id")
    // A null device id is handed to the writer, whose serializeNulls setting decides whether
    // device_id appears.
    nullableStringAdapter.toJson(writer, value_.deviceId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ResponseChallengeCodeRequestJson)"
}
