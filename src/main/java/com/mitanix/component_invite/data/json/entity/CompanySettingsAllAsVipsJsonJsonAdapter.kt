/*
 * Reads and writes CompanySettingsAllAsVipsJson as a JSON object with the keys "module", "key" and
 * "value". One String adapter serves the first two keys and one Boolean adapter serves the last.
 * Every field is optional, so fromJson never throws for a missing or null key; the field simply
 * stays null. Unknown keys are skipped, and a repeated key keeps its last value.
 */
package com.mitanix.component_invite.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class CompanySettingsAllAsVipsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CompanySettingsAllAsVipsJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("module", "key", "value")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
    /**
     * The boxed Boolean class is requested so the adapter's type matches Boolean? and a JSON null
     * reads back as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)

    override fun fromJson(reader: JsonReader): CompanySettingsAllAsVipsJson {
        var module: String? = null
        var key: String? = null
        var value: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> { module = stringAdapter.fromJson(reader) }
                1 -> { key = stringAdapter.fromJson(reader) }
                2 -> { value = booleanAdapter.fromJson(reader) }
                -1 -> {
                    // skipName consumes the unknown key and skipValue consumes its whole value,
                    // nested objects included. This leaves the next loop step positioned at a key
                    // or at the object's end.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CompanySettingsAllAsVipsJson(
            module = module,
            key = key,
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value_: CompanySettingsAllAsVipsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("module")
        stringAdapter.toJson(writer, value_.module)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("value")
        booleanAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CompanySettingsAllAsVipsJson)"
}
