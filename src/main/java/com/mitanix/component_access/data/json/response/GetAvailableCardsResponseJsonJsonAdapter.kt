/*
 * Maps GetAvailableCardsResponseJson to and from JSON through Moshi. fromJson requires the data
 * key, reads it with the AvailableCardsJson adapter, skips every other key and builds the object
 * only after the closing brace.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.AvailableCardsJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetAvailableCardsResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetAvailableCardsResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<AvailableCardsJson> =
        moshi.adapter(
            AvailableCardsJson::class.java, emptySet(),
            "data"
        )

    override fun fromJson(reader: JsonReader): GetAvailableCardsResponseJson {
        var local_data: AvailableCardsJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null data value throws with its JSON path, and a repeated data key replaces
                // the earlier value.
                0 -> local_data = dataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing data key throws here rather than producing an object without data.
        return GetAvailableCardsResponseJson(
            data = local_data ?: throw Util.missingProperty(
                "data_",
                "data", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: GetAvailableCardsResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        // 51 matches the text length: 21 for the prefix, 29 for the class name and 1 for the
        // bracket.
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("GetAvailableCardsResponseJson").append(')')
        }
    }
}
