/*
 * Parses and writes RefreshTokenResponseJson with Moshi. All three properties are strings, so one
 * String adapter serves every field, and the Options list fixes the index each key maps to.
 * fromJson reads the object's keys in any order, stores each known value and skips the rest. It
 * builds the result only after endObject and fails if any of the three was null or never appeared.
 * toJson writes the keys in declaration order: access_token, expires, refresh_token.
 */
package com.mitanix.baseapp.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshTokenResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<RefreshTokenResponseJson>() {
    /**
     * The order matters: indexes 0, 1 and 2 in the when below follow this list, so adding or
     * reordering keys means updating those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires",
            "refresh_token")

    /**
     * "access_token" is passed as the field name for this lookup, but the same instance also reads
     * and writes expires and refresh_token.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet<Annotation?>(), "access_token")

    override fun fromJson(reader: JsonReader): RefreshTokenResponseJson {
        reader.beginObject()
        var access_token: String? = null
        var expires: String? = null
        var refresh_token: String? = null
        while (reader.hasNext()) {
            // Matching is by name, not position. For example,
            // {"expires":"x","access_token":"a","refresh_token":"r"} still sets all three values.
            when (reader.selectName(options)) {
                0 -> {
                    access_token = stringAdapter.fromJson(reader)
                    if (access_token == null) {
                        throw Util.unexpectedNull("access_token", "access_token", reader)
                    }
                }
                1 -> {
                    expires = stringAdapter.fromJson(reader)
                    if (expires == null) {
                        throw Util.unexpectedNull("expires", "expires", reader)
                    }
                }
                2 -> {
                    refresh_token = stringAdapter.fromJson(reader)
                    if (refresh_token == null) {
                        throw Util.unexpectedNull("refresh_token", "refresh_token", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each elvis fails on its own key, so {"access_token":"a"} reports expires as missing
        // before refresh_token is checked.
        return RefreshTokenResponseJson(
            access_token = access_token ?: throw Util.missingProperty("access_token", "access_token",
                    reader),
            expires = expires ?: throw Util.missingProperty("expires", "expires", reader),
            refresh_token = refresh_token ?: throw Util.missingProperty("refresh_token", "refresh_token",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RefreshTokenResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value.access_token)
        writer.name("expires")
        stringAdapter.toJson(writer, value.expires)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refresh_token)
        writer.endObject()
        }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("RefreshTokenResponseJson").append(')')
        }
}
