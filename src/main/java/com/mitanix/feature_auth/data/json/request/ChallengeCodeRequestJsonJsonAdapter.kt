/*
 * Moshi adapter for the sign-in code request: fromJson maps the snake_case JSON names onto the
 * camelCase properties, requires email and type, and leaves the other four optional. toJson writes
 * all six names in the order of the options.
 */
package com.mitanix.feature_auth.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChallengeCodeRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChallengeCodeRequestJson>() {
  /**
   * The index of each name here is its branch number in fromJson, so "company_id" must stay at 3
   * and "floor_id" at 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "device_id", "type",
      "company_id", "floor_id", "agree")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deviceId")

  /**
   * Boxed Long, so null is allowed; company_id and floor_id share this adapter.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "companyId")

  /**
   * Boxed Boolean, so agree can be absent or null as well as true or false.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "agree")

  override fun fromJson(reader: JsonReader): ChallengeCodeRequestJson {
    var email: String? = null
    var deviceId: String? = null
    var type: String? = null
    var companyId: Long? = null
    var floorId: Long? = null
    var agree: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // email and type throw at once on JSON null, while the other fields keep null.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
        1 -> deviceId = nullableStringAdapter.fromJson(reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        3 -> companyId = nullableLongAdapter.fromJson(reader)
        4 -> floorId = nullableLongAdapter.fromJson(reader)
        5 -> agree = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A request that lacks email or type fails here; {"email":"x","type":"code_challenge"} on its
    // own gives null device, company, floor and agree.
    return ChallengeCodeRequestJson(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        deviceId = deviceId,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        companyId = companyId,
        floorId = floorId,
        agree = agree
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChallengeCodeRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("device_id")
    nullableStringAdapter.toJson(writer, value_.deviceId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("company_id")
    // The optional fields are passed on even when null, so whether company_id, floor_id and agree
    // reach the output depends on the writer's serializeNulls setting.
    nullableLongAdapter.toJson(writer, value_.companyId)
    writer.name("floor_id")
    nullableLongAdapter.toJson(writer, value_.floorId)
    writer.name("agree")
    nullableBooleanAdapter.toJson(writer, value_.agree)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChallengeCodeRequestJson)"
}
