/*
 * Converts LicensePlateJson to and from a JSON object with keys license_plate, default and uuid,
 * and reuses one String adapter for both text fields. Each field stays null until its key is seen,
 * so a missing key and an explicit null decode the same way and the plain constructor is enough.
 * Writing emits all three keys in a fixed order.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LicensePlateJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LicensePlateJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("license_plate", "default",
      "uuid")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "license_plate")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "default")

  /**
   * The capacity of 38 is exactly the length of "GeneratedJsonAdapter(LicensePlateJson)".
   */
  public override fun toString(): String =
      buildString(38) {
          append("GeneratedJsonAdapter(").append("LicensePlateJson").append(')') }

  public override fun fromJson(reader: JsonReader): LicensePlateJson {
    var license_plate: String? = null
    var default: Boolean? = null
    var uuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, so the branch numbers must follow that
      // order; unknown keys are skipped together with their values.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> license_plate = stringAdapter.fromJson(reader)
        1 -> default = booleanAdapter.fromJson(reader)
        2 -> uuid = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return LicensePlateJson(
      license_plate = license_plate,
      default = default,
      uuid = uuid
    )
  }

  public override fun toJson(writer: JsonWriter, value: LicensePlateJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("license_plate")
    stringAdapter.toJson(writer, value.license_plate)
    writer.name("default")
    booleanAdapter.toJson(writer, value.default)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.endObject()
  }
}
