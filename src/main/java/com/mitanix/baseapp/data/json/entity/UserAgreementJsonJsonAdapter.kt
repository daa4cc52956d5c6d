/*
 * Reads and writes UserAgreementJson as a JSON object with the keys "type" and "is_valid". Each
 * key goes through the options table to its adapter, unknown keys are skipped, and a missing or
 * null key leaves that property null, so any object decodes. toJson writes both keys in a fixed
 * order and rejects a null agreement.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserAgreementJsonJsonAdapter(moshi: Moshi) : JsonAdapter<UserAgreementJson>() {
    /**
     * selectName returns a position in this table: 0 for "type", 1 for "is_valid" and -1 for any
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "is_valid")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null reads as null instead of failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_valid")

    override fun fromJson(reader: JsonReader): UserAgreementJson {
        var type: String? = null
        var isValid: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> isValid = booleanAdapter.fromJson(reader)
                -1 -> {
                    // skipName consumes the unknown key and skipValue consumes its whole value,
                    // nested objects included, so the loop stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserAgreementJson(type, isValid)
    }

    override fun toJson(writer: JsonWriter, value_: UserAgreementJson?) {
        // Nullable callers must wrap this adapter with nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("is_valid")
        booleanAdapter.toJson(writer, value_.is_valid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserAgreementJson)"
}
