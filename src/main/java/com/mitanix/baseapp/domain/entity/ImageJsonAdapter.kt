/*
 * Serializes the domain Image under its property names, including the local uri and path. Every
 * property is optional. id uses a boxed Long adapter, and the other five share one string adapter
 * and an array indexed by options position. Unknown keys are skipped and absent ones stay null, so
 * any object decodes.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImageJsonAdapter(moshi: Moshi) : JsonAdapter<Image>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "id", "thumbnail", "previewUrl", "uri", "path")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    override fun fromJson(reader: JsonReader): Image {
        var id: Long? = null
        // Six slots to match options; slot 1 is never filled because id has its own branch.
        val strings = arrayOfNulls<String>(6)
        reader.beginObject()
        while (reader.hasNext()) {
            // The else branch covers indices 0 and 2 to 5, the string keys.
            when (val index = reader.selectName(options)) {
                1 -> id = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> strings[index] = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Reads the slots by options index: 0 url, 2 thumbnail, 3 previewUrl, 4 uri, 5 path.
        return Image(strings[0], id, strings[2], strings[3], strings[4], strings[5])
    }

    override fun toJson(writer: JsonWriter, value_: Image?) {
        // Nullable callers must wrap this adapter with nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("previewUrl")
        stringAdapter.toJson(writer, value_.previewUrl)
        writer.name("uri")
        stringAdapter.toJson(writer, value_.uri)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Image)"
}
