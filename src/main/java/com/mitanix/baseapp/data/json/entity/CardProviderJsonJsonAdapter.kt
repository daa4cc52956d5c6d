/*
 * Moshi adapter for CardProviderJson that enforces a non-null name. fromJson reads name and uuid,
 * skips other keys, and fails if name is null or absent. toJson writes name and then uuid.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CardProviderJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CardProviderJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "uuid")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): CardProviderJson {
        var name: String? = null
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for name fails here through unexpectedNull, which names
                // the JSON path.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> uuid = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the object ended without a name key, for example {"uuid":"u"}, missingProperty fails
        // here, so no value is built without a name.
        return CardProviderJson(name ?: throw Util.missingProperty("name", "name", reader), uuid)
    }

    override fun toJson(writer: JsonWriter, value_: CardProviderJson?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("uuid")
        // uuid goes straight to writer.value, which treats a null uuid as a JSON null.
        writer.value(value_.uuid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CardProviderJson)"
}
