/*
 * Converts ReceptionJson to and from a JSON object keyed "uuid", "name" and "is_default". Only
 * uuid is required: fromJson throws a Moshi data exception if its value is null or its key is
 * absent. The name and flag stay null when missing. Unknown keys are skipped, and toJson writes
 * the three names in order.
 */
package com.mitanix.component_invite.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class ReceptionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReceptionJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "name", "is_default")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)

    override fun fromJson(reader: JsonReader): ReceptionJson {
        var uuid: String? = null
        var name: String? = null
        var is_default: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit null fails here with the uuid name and the reader path. A repeated
                // uuid key keeps the last non-null value.
                0 -> { uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader) }
                1 -> { name = stringAdapter.fromJson(reader) }
                2 -> { is_default = booleanAdapter.fromJson(reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReceptionJson(
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            name = name,
            is_default = is_default
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReceptionJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("is_default")
        booleanAdapter.toJson(writer, value_.is_default)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReceptionJson)"
}
