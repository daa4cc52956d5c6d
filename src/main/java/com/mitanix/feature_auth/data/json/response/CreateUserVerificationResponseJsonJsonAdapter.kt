/*
 * Reads and writes the JSON object that holds the verification status. The status value itself
 * goes through the adapter Moshi supplies for VerificationStatusJson.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.feature_auth.data.json.entity.VerificationStatusJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreateUserVerificationResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateUserVerificationResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val nullableStatusAdapter: JsonAdapter<VerificationStatusJson?> =
      moshi.adapter(VerificationStatusJson::class.java, emptySet(), "status")

  override fun fromJson(reader: JsonReader): CreateUserVerificationResponseJson {
    var status: VerificationStatusJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "status" and -1 for any other key, which is skipped together with
      // its value. A missing or null status leaves status null, and a repeated key keeps its last
      // value.
      when (reader.selectName(options)) {
        0 -> status = nullableStatusAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateUserVerificationResponseJson(status = status)
  }

  override fun toJson(writer: JsonWriter, value_: CreateUserVerificationResponseJson?) {
    // Only non-null values can be written; callers that may hold null go through nullSafe() of
    // this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStatusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CreateUserVerificationResponseJson)"
}
