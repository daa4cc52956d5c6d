/*
 * Moshi adapter for ImageJson that uses one Long adapter for id and one shared String adapter for
 * the three URL fields. fromJson maps keys by their index in options into locals, skips unknown
 * keys and requires an id. toJson writes the four keys in options order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ImageJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ImageJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "thumbnail", "preview_url")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): ImageJson {
        var id: Long? = null
        var url: String? = null
        var thumbnail: String? = null
        var previewUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null id is rejected here, while a missing id is caught after the loop.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> url = stringAdapter.fromJson(reader)
                2 -> thumbnail = stringAdapter.fromJson(reader)
                3 -> previewUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":3,"thumbnail":"t"} gives ImageJson(3, null, "t", null). The local
        // previewUrl fills the preview_url parameter by position.
        return ImageJson(id ?: throw Util.missingProperty("id", "id", reader), url, thumbnail, previewUrl)
    }

    override fun toJson(writer: JsonWriter, value_: ImageJson?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("preview_url")
        stringAdapter.toJson(writer, value_.preview_url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ImageJson)"
}
