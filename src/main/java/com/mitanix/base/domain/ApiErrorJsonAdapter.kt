/*
 * Reads and writes ApiError as a JSON object with the keys code, error, user_message and
 * httpResponseCode, using one shared Int and one shared String adapter. fromJson stores each known
 * key in a local, skips unknown keys, then builds the object. When httpResponseCode was absent, it
 * builds through a reflective defaults constructor, cached after the first lookup. toJson always
 * writes all four keys.
 */
package com.mitanix.base.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class ApiErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiError>() {
    /**
     * selectName returns the index of the matched key in this order, so the when branches 0 to 3
     * depend on it; -1 means an unknown key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "error",
            "user_message", "httpResponseCode")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "code")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<ApiError>? = null

    override fun fromJson(reader: JsonReader): ApiError? {
        var code: Int? = null
        var error: String? = null
        var userMessage: String? = null
        var httpResponseCode: Int? = null
        // Bitmask of the parameters that still need their default; all bits start set, and bit 3
        // (the fourth parameter, httpResponseCode) is cleared once that key is read.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = intAdapter.fromJson(reader)
                1 -> error = stringAdapter.fromJson(reader)
                2 -> userMessage = stringAdapter.fromJson(reader)
                3 -> {
                    httpResponseCode = intAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only this value means every defaulted parameter was supplied, so the plain constructor
        // is used; JSON without httpResponseCode leaves mask1 at -1 and falls through.
        if (mask1 == 0xfffffff7.toInt()) {
            return ApiError(
                    code = code,
                    error = error,
                    user_message = userMessage,
                    httpResponseCode = httpResponseCode
            )
        }
        @Suppress("UNCHECKED_CAST")
        var localConstructor: Constructor<ApiError>? = constructorRef
        if (localConstructor == null) {
            // The extra int and marker parameters select the constructor that takes the defaults
            // mask; two threads racing here only repeat the lookup.
            localConstructor = ApiError::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)!!
            this.constructorRef = localConstructor
        }
        return localConstructor.newInstance(
                code,
                error,
                userMessage,
                httpResponseCode,
                mask1,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.name("user_message")
        stringAdapter.toJson(writer, value_.user_message)
        writer.name("httpResponseCode")
        intAdapter.toJson(writer, value_.httpResponseCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"ApiError"})"
}
