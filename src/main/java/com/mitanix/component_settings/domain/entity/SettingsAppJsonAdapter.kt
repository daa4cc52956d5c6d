/*
 * Moshi adapter for SettingsApp. fromJson walks the object's names, keeps minimalAndroidVersion
 * and skips any other key along with its value. toJson rejects null and writes the single field.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SettingsAppJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SettingsApp>() {
    /**
     * Index 0 of these options is what selectName returns for minimalAndroidVersion in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minimalAndroidVersion")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "minimalAndroidVersion")

    override fun toString(): String = "GeneratedJsonAdapter(${"SettingsApp"})"

    override fun fromJson(reader: JsonReader): SettingsApp {
        var minimalAndroidVersion: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last one wins, and a missing
                // key leaves null.
                0 -> minimalAndroidVersion = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // endObject consumes the closing brace, which leaves the reader positioned after this
        // object.
        reader.endObject()
        return SettingsApp(
            minimalAndroidVersion = minimalAndroidVersion,
        )
    }

    override fun toJson(writer: JsonWriter, value: SettingsApp?) {
        // Null values must go through a nullSafe wrapper instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("minimalAndroidVersion")
        stringAdapter.toJson(writer, value.minimalAndroidVersion)
        writer.endObject()
    }
}
