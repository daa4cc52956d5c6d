/*
 * Converts a Gallery to and from a JSON object with the keys images and initialPosition, handing
 * each value to a nested Moshi adapter built once per instance. Reading keeps a bit mask of which
 * optional values appeared and uses it to choose between the plain constructor and a reflective
 * one that fills in the default position. Writing emits both keys every time.
 */
package com.mitanix.component_gallery.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * This class is auto generated adapter for moshi - [com.mitanix.component_gallery.domain.entity.Gallery]
 * */
class GalleryJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<com.mitanix.component_gallery.domain.entity.Gallery>() {

    /**
     * The order here sets what selectName returns: 0 for images and 1 for initialPosition.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("images", "initialPosition")
    /**
     * Asks for a List<Image> parameterized type, so each element goes through Moshi's adapter for
     * Image.
     */
    private val imagesAdapter: JsonAdapter<List<com.mitanix.baseapp.domain.entity.Image>> = moshi.adapter(
        com.squareup.moshi.Types.newParameterizedType(List::class.java, com.mitanix.baseapp.domain.entity.Image::class.java),
        setOf(), "images"
    )
    private val initialPositionAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, setOf(),
        "initialPosition"
    )

    /**
     * Caches the reflective constructor after the first lookup, and Volatile makes it visible to
     * other threads.
     */
    @Volatile
    private var constructorRef: Constructor<com.mitanix.component_gallery.domain.entity.Gallery>? = null

    override fun fromJson(reader: JsonReader): com.mitanix.component_gallery.domain.entity.Gallery {
        var images: List<com.mitanix.baseapp.domain.entity.Image>? = null
        var initialPosition: Int? = 0
        reader.beginObject()
        // All bits are set, meaning nothing has been read yet; bit 0x2 stands for initialPosition.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skips an unknown key together with its value, so extra fields don't break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> images = imagesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("images", "images", reader)
                1 -> {
                    initialPosition = initialPositionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("initialPosition", "initialPosition", reader)
                    // A read position clears bit 0x2, so -1 becomes 0x2.inv() and the plain
                    // constructor is used.
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // A cleared bit means the value was read; otherwise the default constructor supplies it
        if (mask0 == 0x2.inv()) {
            return com.mitanix.component_gallery.domain.entity.Gallery(
                images ?: throw Util.missingProperty("images", "images", reader),
                initialPosition as Int
            )
        }
        // Reached only when initialPosition was absent. The mask stays -1, so this constructor,
        // which takes the mask and a marker, applies the default of 0. A missing images key still
        // throws below.
        val constructor = this.constructorRef
            ?: com.mitanix.component_gallery.domain.entity.Gallery::class.java.getDeclaredConstructor(
                List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter.
        return constructor.newInstance(
            images ?: throw Util.missingProperty("images", "images", reader),
            initialPosition,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: com.mitanix.component_gallery.domain.entity.Gallery?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("initialPosition")
        initialPositionAdapter.toJson(writer, value.initialPosition)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 29 is the exact length of the text: 21 + 7 + 1 characters.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("Gallery").append(')')
        }
    }
}
