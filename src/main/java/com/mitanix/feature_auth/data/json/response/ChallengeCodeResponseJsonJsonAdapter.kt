/*
 * Moshi adapter for the answer to a code request: fromJson reads user_status and the companies
 * list and skips other names, and neither field is required. toJson writes both back.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChallengeCodeResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChallengeCodeResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_status", "companies")

  /**
   * UserStatusJson is read by whatever adapter Moshi gives for that type, and a JSON null or
   * absent user_status leaves it null.
   */
  private val nullableUserStatusJsonAdapter: JsonAdapter<UserStatusJson?> =
      moshi.adapter(UserStatusJson::class.java, emptySet(), "user_status")

  /**
   * Each element goes through CompanyDetailJson's adapter, so one malformed company fails the
   * whole answer.
   */
  private val listOfCompanyDetailJsonAdapter: JsonAdapter<List<CompanyDetailJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyDetailJson::class.java),
      emptySet(), "companies")

  override fun fromJson(reader: JsonReader): ChallengeCodeResponseJson {
    var userStatus: UserStatusJson? = null
    // An absent or null list reads as no companies.
    var companies: List<CompanyDetailJson> = emptyList()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userStatus = nullableUserStatusJsonAdapter.fromJson(reader)
        1 -> companies = listOfCompanyDetailJsonAdapter.fromJson(reader) ?: emptyList()
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // So {} reads as no status and no companies, and a repeated name keeps the last value read.
    return ChallengeCodeResponseJson(
        user_status = userStatus,
        companies = companies
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChallengeCodeResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_status")
    nullableUserStatusJsonAdapter.toJson(writer, value_.user_status)
    writer.name("companies")
    // An empty list is written as [] rather than left out.
    listOfCompanyDetailJsonAdapter.toJson(writer, value_.companies)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChallengeCodeResponseJson)"
}
