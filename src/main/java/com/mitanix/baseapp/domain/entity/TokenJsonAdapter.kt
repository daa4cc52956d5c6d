/*
 * Reads and writes Token with three required string keys. Values collect in an array indexed by
 * options position. A null value throws as soon as it is read, and the checks after the loop
 * reject an object that lacks any of the keys.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenJsonAdapter(moshi: Moshi) : JsonAdapter<Token>() {
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "refreshToken", "expires")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accessToken")

    override fun fromJson(reader: JsonReader): Token {
        // Index 0 is accessToken, 1 is refreshToken and 2 is expires, the same order as Token's
        // constructor.
        val values = arrayOfNulls<String>(3)
        reader.beginObject()
        while (reader.hasNext()) {
            // Every matched index is a string key, so one branch serves all three, and
            // options.strings() names the key in the null error.
            when (val index = reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> values[index] = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(options.strings()[index], options.strings()[index], reader)
            }
        }
        reader.endObject()
        // {"accessToken":"a","refreshToken":"r"} reads without error until this point, then throws
        // for the missing "expires".
        return Token(values[0] ?: throw Util.missingProperty("accessToken", "accessToken", reader),
                values[1] ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
                values[2] ?: throw Util.missingProperty("expires", "expires", reader))
    }

    override fun toJson(writer: JsonWriter, value_: Token?) {
        // Nullable callers must wrap this adapter with nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("expires")
        stringAdapter.toJson(writer, value_.expires)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Token)"
}
