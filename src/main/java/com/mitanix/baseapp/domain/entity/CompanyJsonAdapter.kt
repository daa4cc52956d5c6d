/*
 * Reads and writes Company as JSON under its property names. id is required and image goes through
 * the Image adapter. The nine string fields share one array indexed by their position in options,
 * so adding or reordering keys must keep options, the array slots and the constructor arguments
 * aligned. Unknown keys are skipped. Writing emits all eleven keys in options order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyJsonAdapter(moshi: Moshi) : JsonAdapter<Company>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "phone", "description",
            "email", "facebook", "linkedin", "url", "image", "uuid", "address")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(), "image")

    override fun fromJson(reader: JsonReader): Company {
        // Boxed so that "not seen yet" (null) can be told apart from any id, including 0.
        var id: Long? = null
        // Indices 1..7, 9 and 10 of options are the string fields, in constructor order.
        val strings = arrayOfNulls<String>(11)
        var image: Image? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any index other than 0, 8 and -1 is a string key, so the else branch handles
            // strings; "email" is index 4 and lands in strings[4]. Slots 0 and 8 stay unused.
            when (val index = reader.selectName(options)) {
                // A JSON null for id throws.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                8 -> image = imageAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> strings[index] = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing "id" key throws here, while absent string keys simply stay null.
        return Company(id ?: throw Util.missingProperty("id", "id", reader), strings[1], strings[2], strings[3],
                strings[4], strings[5], strings[6], strings[7], image, strings[9], strings[10])
    }

    override fun toJson(writer: JsonWriter, value_: Company?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        // The list order equals options indices 1 to 7, so i + 1 picks the matching key; i = 3
        // writes value_.email under "email".
        listOf(value_.name, value_.phone, value_.description, value_.email, value_.facebook, value_.linkedin,
                value_.url).forEachIndexed { i, s ->
            writer.name(options.strings()[i + 1])
            stringAdapter.toJson(writer, s)
        }
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        // uuid and address are written separately because image, at index 8, breaks the run of
        // strings.
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Company)"
}
