/*
 * Reads and writes GetCardProvidersResponseJson through Moshi. Its one "data" key maps to a
 * List<CardProviderJson> handled by an adapter that is looked up once in the constructor. fromJson
 * walks every key of the object, keeps the last "data" value seen and skips unknown keys. Because
 * "data" is required, a JSON null fails as soon as it is read, and an absent key fails after the
 * object closes. toJson writes the list back under the same key.
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.CardProviderJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetCardProvidersResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetCardProvidersResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<List<CardProviderJson>> =
        moshi.adapter<List<CardProviderJson>>(
            Types.newParameterizedType(List::class.java, CardProviderJson::class.java),
            emptySet<Annotation?>(), "data"
        )

    override fun fromJson(reader: JsonReader): GetCardProvidersResponseJson {
        reader.beginObject()
        var data_: List<CardProviderJson>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data_ = dataAdapter.fromJson(reader)
                    // A null here throws at once, and the error names both the Kotlin property and
                    // the JSON key. This keeps the non-null constructor parameter from ever
                    // receiving null.
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs only after endObject. For example, {} consumes the closing brace and
        // then throws because data_ is still null.
        return GetCardProvidersResponseJson(
            data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetCardProvidersResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("GetCardProvidersResponseJson").append(')')
    }
}
