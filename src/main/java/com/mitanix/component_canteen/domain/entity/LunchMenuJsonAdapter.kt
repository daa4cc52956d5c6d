/*
 * Converts LunchMenu to and from a JSON object, delegating each value to adapters fetched once
 * from Moshi. Reading matches keys by index, skips unknown ones and insists only on id; writing
 * emits the fields in a fixed order.
 */
package com.mitanix.component_canteen.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Moshi adapter that reads and writes [LunchMenu] as a JSON object.
 */
class LunchMenuJsonAdapter(moshi: Moshi) : JsonAdapter<LunchMenu>() {
    /**
     * Each name's position is its case number in fromJson, so reordering this list swaps fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "price", "images", "annotation")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * javaObjectType asks for the boxed Double, matching the nullable price.
     */
    private val priceAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "price")
    /**
     * A class literal loses its type argument, so List<Image> is built at runtime.
     */
    private val imagesAdapter: JsonAdapter<List<Image>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(), "images")

    override fun fromJson(reader: JsonReader): LunchMenu {
        reader.beginObject()
        // Absent keys leave these null; a repeated key keeps the last value read.
        var id: Long? = null
        var name: String? = null
        var price: Double? = null
        var images: List<Image>? = null
        var annotation: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only id rejects an explicit JSON null.
                0 -> id = idAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> name = nameAdapter.fromJson(reader)
                2 -> price = priceAdapter.fromJson(reader)
                3 -> images = imagesAdapter.fromJson(reader)
                // annotation reuses the String adapter built for name.
                4 -> annotation = nameAdapter.fromJson(reader)
                -1 -> {
                    // selectName returned -1 for an unknown key, so its name and value are both
                    // consumed to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Catches an object with no id key at all.
        if (id == null) throw JsonErrors.missingProperty("id", "id", reader)
        return LunchMenu(id, name, price, images, annotation)
    }

    override fun toJson(writer: JsonWriter, value: LunchMenu?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("annotation")
        nameAdapter.toJson(writer, value.annotation)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("LunchMenu").append(')')
        }
    }
}
