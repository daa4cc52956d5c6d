/*
 * Moshi adapter that reads and writes AddLicensePlatesResponseJson from an object with "created"
 * and "license_plate". fromJson parses the plate through the adapter Moshi supplies for
 * LicensePlateJson. It clears one bit of mask0 for each key it sees. When both keys appeared, it
 * calls the primary constructor. Otherwise the mask goes to the synthetic defaults constructor,
 * which applies the null defaults for the missing fields.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class AddLicensePlatesResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddLicensePlatesResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("created", "license_plate")

  /**
   * The object Boolean type is used so that a JSON null can be held, unlike the primitive.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "created")

  private val licensePlateJsonAdapter: JsonAdapter<LicensePlateJson?> =
      moshi.adapter(LicensePlateJson::class.java, emptySet(), "license_plate")

  @Volatile
  private var cachedConstructor: Constructor<AddLicensePlatesResponseJson>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("AddLicensePlatesResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): AddLicensePlatesResponseJson {
    var created: Boolean? = null
    var license_plate: LicensePlateJson? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          created = booleanAdapter.fromJson(reader)
          // A key present with a null value still clears its bit, so an explicit null counts as
          // supplied.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          license_plate = licensePlateJsonAdapter.fromJson(reader)
          // Bit 1 belongs to the second constructor parameter, license_plate.
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared gives -4, the value when both keys were seen; with only
    // "created", mask0 is -2 and the reflective path runs.
    if (mask0 == -4) {
      return AddLicensePlatesResponseJson(
        created = created,
        license_plate = license_plate
      )
    }
    // The constructor is looked up once and kept in the volatile field for later calls; the
    // trailing null fills the marker parameter.
    val localConstructor = cachedConstructor ?: AddLicensePlatesResponseJson::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, LicensePlateJson::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        cachedConstructor = it }
    return localConstructor.newInstance(
      created,
      license_plate,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: AddLicensePlatesResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both names are always emitted, and null values are passed on to the writer as they stand.
    writer.name("created")
    booleanAdapter.toJson(writer, value.created)
    writer.name("license_plate")
    licensePlateJsonAdapter.toJson(writer, value.license_plate)
    writer.endObject()
  }
}
