/*
 * Moshi adapter for PagingJson that reads the single is_last flag and skips every other key.
 * toJson always writes is_last.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PagingJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PagingJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("is_last")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "is_last")

    override fun fromJson(reader: JsonReader): PagingJson {
        var isLast: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null, unlike an absent key, does not fall back to the default; it
                // throws a JsonDataException.
                0 -> isLast = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_last", "is_last", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // For example, {} leaves isLast null and gives PagingJson(true), while {"is_last":false}
        // gives false.
        reader.endObject()
        // Absent is_last keeps the declared default.
        return isLast?.let { PagingJson(it) } ?: PagingJson()
    }

    override fun toJson(writer: JsonWriter, value_: PagingJson?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("is_last")
        booleanAdapter.toJson(writer, value_.is_last)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PagingJson)"
}
