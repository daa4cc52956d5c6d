/*
 * Converts GuestJson to and from a JSON object with eight keys. Seven string fields are read
 * through one shared String adapter, and the trusted flag through a Boolean adapter. No field is
 * required: fromJson leaves anything missing or null as null and skips unknown keys. toJson writes
 * all eight names in declaration order. Invitation and request adapters reach it through their
 * List<GuestJson> adapters for each element.
 */
package com.mitanix.component_invite.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class GuestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GuestJson>() {
    /**
     * Option indexes 0 to 7 follow this key order and must stay aligned with the when branches.
     * Adding a key means adding an entry here and a matching branch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "surname", "fullname", "email", "status", "language", "trusted")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)

    override fun fromJson(reader: JsonReader): GuestJson {
        var id: String? = null
        var name: String? = null
        var surname: String? = null
        var fullname: String? = null
        var email: String? = null
        var status: String? = null
        var language: String? = null
        var trusted: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A repeated key overwrites the earlier value, so the last occurrence in the
                // object wins.
                0 -> { id = stringAdapter.fromJson(reader) }
                1 -> { name = stringAdapter.fromJson(reader) }
                2 -> { surname = stringAdapter.fromJson(reader) }
                3 -> { fullname = stringAdapter.fromJson(reader) }
                4 -> { email = stringAdapter.fromJson(reader) }
                5 -> { status = stringAdapter.fromJson(reader) }
                6 -> { language = stringAdapter.fromJson(reader) }
                7 -> { trusted = booleanAdapter.fromJson(reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GuestJson(
            id = id,
            name = name,
            surname = surname,
            fullname = fullname,
            email = email,
            status = status,
            language = language,
            trusted = trusted
        )
    }

    override fun toJson(writer: JsonWriter, value_: GuestJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("surname")
        stringAdapter.toJson(writer, value_.surname)
        writer.name("fullname")
        stringAdapter.toJson(writer, value_.fullname)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("trusted")
        // Null fields are still handed to the adapters after their names are written. Whether they
        // appear as null or are dropped depends on the writer's serializeNulls setting.
        booleanAdapter.toJson(writer, value_.trusted)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GuestJson)"
}
