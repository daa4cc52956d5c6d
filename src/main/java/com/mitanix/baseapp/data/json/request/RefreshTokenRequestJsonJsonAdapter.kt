/*
 * Serializes the token-refresh body {"uuid", "refresh_token"} and reads it back. Both fields share
 * one nullable String adapter. selectName's index picks which local to fill, unknown keys are
 * skipped and absent keys stay null, so reading never fails for a missing field. Writing emits
 * both keys in the same order as the options table.
 */
package com.mitanix.baseapp.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RefreshTokenRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RefreshTokenRequestJson>() {
    /**
     * The order sets selectName's result: 0 is uuid and 1 is refresh_token.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "refresh_token")
    /**
     * This single adapter serves both string keys.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

    override fun fromJson(reader: JsonReader): RefreshTokenRequestJson {
        var uuid: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uuid = stringAdapter.fromJson(reader)
                1 -> refreshToken = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unmatched name: the key and its entire value are consumed, so the next
                    // hasNext sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Either value may still be null here, which the constructor's nullable parameters allow.
        return RefreshTokenRequestJson(uuid, refreshToken)
    }

    override fun toJson(writer: JsonWriter, value_: RefreshTokenRequestJson?) {
        // Nullable callers must wrap this adapter with nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refresh_token)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RefreshTokenRequestJson)"
}
