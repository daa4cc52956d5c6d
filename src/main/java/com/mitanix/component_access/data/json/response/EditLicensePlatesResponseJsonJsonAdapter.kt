/*
 * Maps EditLicensePlatesResponseJson to and from JSON through Moshi. fromJson records which keys
 * it saw in a bitmask. When both keys appear it calls the primary constructor; otherwise it calls
 * Kotlin's defaults constructor by reflection, so absent parameters take their declared defaults.
 * That constructor is looked up once and cached in constructorRef for later calls.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EditLicensePlatesResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<EditLicensePlatesResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("updated", "license_plate")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "updated"
    )

    private val licensePlateJsonAdapter: JsonAdapter<LicensePlateJson?> =
        moshi.adapter(
            LicensePlateJson::class.java, emptySet(),
            "license_plate"
        )

    @Volatile
    private var constructorRef: Constructor<EditLicensePlatesResponseJson>? = null

    override fun fromJson(reader: JsonReader): EditLicensePlatesResponseJson {
        reader.beginObject()
        var updated: Boolean? = null
        var local_license_plate: LicensePlateJson? = null
        // Starts with every bit set. Bit 0 stands for updated and bit 1 for license_plate, and
        // each is cleared once its key is read, so a set bit means use the default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    updated = booleanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    local_license_plate = licensePlateJsonAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so both keys were read; for example, reading only
        // updated gives -2, which falls through to the defaults constructor.
        if (mask == -4) {
            return EditLicensePlatesResponseJson(
                updated,
                local_license_plate
            )
        }
        var constructor_ = constructorRef
        if (constructor_ == null) {
            constructor_ = EditLicensePlatesResponseJson::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                LicensePlateJson::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = constructor_
        }
        // The synthetic constructor takes the arguments, then the mask, then a marker passed as
        // null; set mask bits make it ignore the passed value and use the default.
        return constructor_!!.newInstance(updated, local_license_plate, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: EditLicensePlatesResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("updated")
        booleanAdapter.toJson(writer, value.updated)
        writer.name("license_plate")
        licensePlateJsonAdapter.toJson(writer, value.license_plate)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("EditLicensePlatesResponseJson").append(')')
        }
    }
}
