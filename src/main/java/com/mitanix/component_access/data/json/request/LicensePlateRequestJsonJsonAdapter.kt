/*
 * Reads and writes LicensePlateRequestJson, mapping the Kotlin property licensePlate to the JSON
 * key license_plate and default to the key of the same name. license_plate is required and
 * non-null. default may be absent or null, and in both cases it arrives as null.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LicensePlateRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LicensePlateRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("license_plate", "default")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "licensePlate")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(java.lang.Boolean::class.java, emptySet(), "default")

    override fun toString(): String = "GeneratedJsonAdapter(LicensePlateRequestJson)"

    override fun fromJson(reader: JsonReader): LicensePlateRequestJson {
        var licensePlate: String? = null
        // The data class gives default no default value, so this local is what passes null to the
        // constructor when the key is absent.
        var default: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Util errors take the Kotlin property name first and the JSON key second, so
                // messages show both licensePlate and license_plate.
                0 -> licensePlate = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("licensePlate", "license_plate", reader)
                // true, false and null are kept as read; a string such as "yes" makes the Boolean
                // adapter throw.
                1 -> default = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LicensePlateRequestJson(
            licensePlate = licensePlate
                ?: throw Util.missingProperty("licensePlate", "license_plate", reader),
            default = default
        )
    }

    override fun toJson(writer: JsonWriter, value: LicensePlateRequestJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key names here must stay in step with options, so that a written body reads back the
        // same.
        writer.name("license_plate")
        stringAdapter.toJson(writer, value.licensePlate)
        writer.name("default")
        // A null default goes to the writer as null, and the writer's serializeNulls setting
        // decides whether the default key appears.
        nullableBooleanAdapter.toJson(writer, value.default)
        writer.endObject()
    }
}
