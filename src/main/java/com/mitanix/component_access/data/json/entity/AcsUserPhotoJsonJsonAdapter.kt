/*
 * Reads and writes AcsUserPhotoJson for Moshi by matching keys through a fixed options table and
 * handing values to a Long adapter and a String adapter. fromJson records in a bit mask which of
 * the four keys appeared. When all four appeared, it calls the constructor directly. Otherwise it
 * calls Kotlin's defaults constructor, found once by reflection and then cached, so missing
 * properties take their declared defaults. toJson writes all four names in a fixed order.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AcsUserPhotoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AcsUserPhotoJson>() {
    /**
     * The order here fixes the index that selectName returns, and the branches in fromJson must
     * match it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "url", "thumbnail_pattern")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(java.lang.Long::class.java,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uuid")

    @Volatile
    private var constructorRef: Constructor<AcsUserPhotoJson>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AcsUserPhotoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AcsUserPhotoJson {
        var id: Long? = null
        var uuid: String? = null
        var url: String? = null
        var thumbnail_pattern: String? = null
        // Each bit still set marks a property missing from the JSON, to be filled with its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped together with its value, so extra fields
            // don't make parsing fail.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    uuid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    thumbnail_pattern = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 means bits 0 to 3 were all cleared, so every key was seen. If only id and url
        // came, mask0 is 0xFFFFFFFA and the reflective path runs.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return AcsUserPhotoJson(
                id = id,
                uuid = uuid,
                url = url,
                thumbnail_pattern = thumbnail_pattern
            )
        }
        // The synthetic constructor takes the four values, then the mask that tells Kotlin which
        // parameters to default, then a marker passed as null.
        val localConstructor: Constructor<AcsUserPhotoJson> = this.constructorRef ?:
                AcsUserPhotoJson::class.java.getDeclaredConstructor(java.lang.Long::class.java,
                        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            id,
            uuid,
            url,
            thumbnail_pattern,
            mask0,
            null
        )
    }

    /**
     * Null properties still go through the adapters. Whether their name and value pairs are
     * emitted depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, json: AcsUserPhotoJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, json.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, json.uuid)
        writer.name("url")
        stringAdapter.toJson(writer, json.url)
        writer.name("thumbnail_pattern")
        stringAdapter.toJson(writer, json.thumbnail_pattern)
        writer.endObject()
    }
}
