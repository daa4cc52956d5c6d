/*
 * Moshi adapter for the verification request, whose single verification object is read and written
 * by the VerificationJson adapter it gets from Moshi.
 */
package com.mitanix.feature_auth.data.json.request

import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateUserVerificationRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateUserVerificationRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("verification")

  /**
   * Moshi resolves this to the VerificationJson adapter, so the nested first_name and last_name
   * checks run there, and their errors surface through this adapter.
   */
  private val verificationJsonAdapter: JsonAdapter<VerificationJson> =
      moshi.adapter(VerificationJson::class.java, emptySet(), "verification")

  override fun fromJson(reader: JsonReader): CreateUserVerificationRequestJson {
    var verification: VerificationJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A verification of JSON null throws here; an absent one is caught after the object
        // closes.
        0 -> verification = verificationJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verification", "verification", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateUserVerificationRequestJson(
        verification = verification ?: throw Util.missingProperty("verification", "verification", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateUserVerificationRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("verification")
    // The nested adapter writes the inner object in full between this object's braces.
    verificationJsonAdapter.toJson(writer, value_.verification)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CreateUserVerificationRequestJson)"
}
