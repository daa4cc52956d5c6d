/*
 * Moshi adapter for BlackListedDeviceJson. fromJson walks the object's keys, reads manufacturer
 * and model through one shared String adapter, and skips anything else. toJson writes both keys in
 * a fixed order. A key that is missing or explicitly null leaves its field null.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BlackListedDeviceJsonJsonAdapter(moshi: Moshi) : JsonAdapter<BlackListedDeviceJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("manufacturer", "model")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "manufacturer")

    override fun fromJson(reader: JsonReader): BlackListedDeviceJson {
        var manufacturer: String? = null
        var model: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> manufacturer = stringAdapter.fromJson(reader)
                1 -> model = stringAdapter.fromJson(reader)
                -1 -> {
                    // skipValue drops the whole value, including nested objects or arrays, so
                    // unknown keys of any shape are passed over.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With duplicate keys the last one read wins; for example, model "A" followed by model "B"
        // gives "B".
        return BlackListedDeviceJson(manufacturer, model)
    }

    override fun toJson(writer: JsonWriter, value_: BlackListedDeviceJson?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BlackListedDeviceJson)"
}
