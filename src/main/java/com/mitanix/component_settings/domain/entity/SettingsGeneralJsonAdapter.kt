/*
 * Moshi adapter that maps the general section between JSON and SettingsGeneral. fromJson matches
 * each key against the options list, whose positions are the when branches. It decodes strings
 * through one shared string adapter and the GDPR flag through a Boolean adapter, and it skips
 * unknown keys. Every field starts null, so absent keys stay null and the constructor is called
 * directly. toJson writes all eleven keys in the options order and requires a non-null value.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SettingsGeneralJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SettingsGeneral>() {
    /**
     * Order matters here, because each name's position is the number selectName returns. Inserting
     * or reordering a name means renumbering the when branches in fromJson to match; for example,
     * googlePlayLink is 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appFamily",
        "appTagline",
        "appleStoreLink",
        "complexAddress",
        "complexAddressLine1",
        "complexAddressLine2",
        "complexContactPhone",
        "dataStudioReport",
        "developerName",
        "gdprAnonymization",
        "googlePlayLink")

    /**
     * One adapter instance serves all ten String fields, both when reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "appFamily")

    /**
     * javaObjectType asks for the boxed Boolean, so the field can hold null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "gdprAnonymization")

    override fun toString(): String = "GeneratedJsonAdapter(${"SettingsGeneral"})"

    override fun fromJson(reader: JsonReader): SettingsGeneral {
        // Each local starts null, which is what the object gets for any key the JSON lacks.
        var appFamily: String? = null
        var appTagline: String? = null
        var appleStoreLink: String? = null
        var complexAddress: String? = null
        var complexAddressLine1: String? = null
        var complexAddressLine2: String? = null
        var complexContactPhone: String? = null
        var dataStudioReport: String? = null
        var developerName: String? = null
        var gdprAnonymization: Boolean? = null
        var googlePlayLink: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> appFamily = stringAdapter.fromJson(reader)
                1 -> appTagline = stringAdapter.fromJson(reader)
                2 -> appleStoreLink = stringAdapter.fromJson(reader)
                3 -> complexAddress = stringAdapter.fromJson(reader)
                4 -> complexAddressLine1 = stringAdapter.fromJson(reader)
                5 -> complexAddressLine2 = stringAdapter.fromJson(reader)
                6 -> complexContactPhone = stringAdapter.fromJson(reader)
                7 -> dataStudioReport = stringAdapter.fromJson(reader)
                8 -> developerName = stringAdapter.fromJson(reader)
                9 -> gdprAnonymization = booleanAdapter.fromJson(reader)
                10 -> googlePlayLink = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the whole value, including nested objects and arrays, which
                    // keeps the reader aligned on the next name.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // SettingsGeneral has no default parameters, so unlike SettingsJsonAdapter this needs no
        // mask and no reflective constructor.
        return SettingsGeneral(
            appFamily = appFamily,
            appTagline = appTagline,
            appleStoreLink = appleStoreLink,
            complexAddress = complexAddress,
            complexAddressLine1 = complexAddressLine1,
            complexAddressLine2 = complexAddressLine2,
            complexContactPhone = complexContactPhone,
            dataStudioReport = dataStudioReport,
            developerName = developerName,
            gdprAnonymization = gdprAnonymization,
            googlePlayLink = googlePlayLink,
        )
    }

    override fun toJson(writer: JsonWriter, value: SettingsGeneral?) {
        if (value == null) {
            // Null values must go through a nullSafe wrapper instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as the options list, with one call per field.
        writer.beginObject()
        writer.name("appFamily")
        stringAdapter.toJson(writer, value.appFamily)
        writer.name("appTagline")
        stringAdapter.toJson(writer, value.appTagline)
        writer.name("appleStoreLink")
        stringAdapter.toJson(writer, value.appleStoreLink)
        writer.name("complexAddress")
        stringAdapter.toJson(writer, value.complexAddress)
        writer.name("complexAddressLine1")
        stringAdapter.toJson(writer, value.complexAddressLine1)
        writer.name("complexAddressLine2")
        stringAdapter.toJson(writer, value.complexAddressLine2)
        writer.name("complexContactPhone")
        stringAdapter.toJson(writer, value.complexContactPhone)
        writer.name("dataStudioReport")
        stringAdapter.toJson(writer, value.dataStudioReport)
        writer.name("developerName")
        stringAdapter.toJson(writer, value.developerName)
        writer.name("gdprAnonymization")
        booleanAdapter.toJson(writer, value.gdprAnonymization)
        writer.name("googlePlayLink")
        stringAdapter.toJson(writer, value.googlePlayLink)
        writer.endObject()
    }
}
