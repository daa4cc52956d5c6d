/*
 * Converts between the JSON object of a challenge code response and
 * ResponseChallengeCodeResponseJson using Moshi. fromJson matches each name against a fixed
 * options table, stores each known field in a nullable local, skips unknown names, and builds the
 * object only when all four fields are present. toJson writes the same four names in a fixed
 * order. The values go to a String adapter and a UserJson adapter, both obtained once at
 * construction.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResponseChallengeCodeResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResponseChallengeCodeResponseJson>() {
  /**
   * The index order here must match the when branches in fromJson: 0 access_token, 1 expires, 2
   * refresh_token, 3 user.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires",
      "refresh_token", "user")

  /**
   * This single adapter also reads and writes expires and refresh_token.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "access_token")

  private val userJsonAdapter: JsonAdapter<UserJson> = moshi.adapter(UserJson::class.java,
      emptySet(), "user")

  override fun fromJson(reader: JsonReader): ResponseChallengeCodeResponseJson {
    var access_token: String? = null
    var expires: String? = null
    var refresh_token: String? = null
    var user: UserJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value. An explicit JSON null throws at once rather
      // than being treated as missing.
      when (reader.selectName(options)) {
        0 -> access_token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("access_token", "access_token", reader)
        1 -> expires = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires", "expires", reader)
        2 -> refresh_token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refresh_token", "refresh_token", reader)
        3 -> user = userJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This runs only after endObject, so any of the four keys absent from the input throws here
    // instead of mid-read.
    return ResponseChallengeCodeResponseJson(
        access_token = access_token ?: throw Util.missingProperty("access_token", "access_token",
            reader),
        expires = expires ?: throw Util.missingProperty("expires", "expires", reader),
        refresh_token = refresh_token ?: throw Util.missingProperty("refresh_token",
            "refresh_token", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResponseChallengeCodeResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.access_token)
    writer.name("expires")
    stringAdapter.toJson(writer, value_.expires)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, value_.refresh_token)
    writer.name("user")
    userJsonAdapter.toJson(writer, value_.user)
    writer.endObject()
  }

  /**
   * The capacity 55 is the exact result length: 21 for the prefix, 33 for the type name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("ResponseChallengeCodeResponseJson")
      append(')')
  }
}
