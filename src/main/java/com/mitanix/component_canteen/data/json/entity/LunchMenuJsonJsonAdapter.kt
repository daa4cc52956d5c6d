/*
 * Converts LunchMenuJson to and from JSON objects, with a Moshi adapter for each field type.
 * Reading matches keys by their position in a fixed name list and records in a bit mask which
 * optional fields appeared. It then builds the object with the plain constructor if all four
 * optional fields appeared. Otherwise it uses Kotlin's defaults constructor, found by reflection
 * once and cached. Writing emits all five keys in a fixed order.
 */
package com.mitanix.component_canteen.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LunchMenuJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LunchMenuJson>() {
    /**
     * Positions 0 to 4 are the branch numbers in fromJson, so reordering this list means
     * reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "price", "files",
        "annotation")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "name")
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
        emptySet(), "price")
    private val filesAdapter: JsonAdapter<List<ImageJson>?> =
        moshi.adapter<List<ImageJson>?>(Types.newParameterizedType(List::class.java,
        ImageJson::class.java), emptySet(), "files")

    /**
     * Volatile so a constructor found by one thread is seen by others; threads racing on the first
     * lookup may each search, and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<LunchMenuJson>? = null

    /**
     * 35 is the exact result length: 21 characters of prefix, 13 of class name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LunchMenuJson").append(')')
    }

    override fun fromJson(reader: JsonReader): LunchMenuJson {
        var localId: Long? = null
        var localName: String? = null
        var localPrice: Double? = null
        var localFiles: List<ImageJson>? = null
        var localAnnotation: String? = null
        // A set bit tells the synthetic constructor to use the default for that parameter
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null id fails here at once, while an absent id fails only after the
                // whole object has been read.
                0 -> localId = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id","id", reader)
                1 -> {
                    localName = stringAdapter.fromJson(reader)
                    mask = mask and 0b00010.inv()
                }
                2 -> {
                    localPrice = doubleAdapter.fromJson(reader)
                    mask = mask and 0b00100.inv()
                }
                3 -> {
                    localFiles = filesAdapter.fromJson(reader)
                    mask = mask and 0b01000.inv()
                }
                4 -> {
                    localAnnotation = stringAdapter.fromJson(reader)
                    mask = mask and 0b10000.inv()
                }
                -1 -> {
                    // selectName does not consume an unlisted key, so both its name and its value
                    // are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Bits 1 to 4 belong to name, price, files and annotation, and clearing all four from -1
        // gives -31. If only price is missing, mask is -1 minus 2, 8 and 16, which is -27, so bit
        // 2 stays set and price gets its default.
        return if (mask == -31) {
            LunchMenuJson(
                id = localId ?: throw Util.missingProperty("id", "id", reader),
                name = localName,
                price = localPrice,
                files = localFiles,
                annotation = localAnnotation
            )
        } else {
            // The signature is the five field types, then the Int mask and the default-constructor
            // marker, which is how Kotlin compiles constructors with default values.
            val localConstructor: Constructor<LunchMenuJson> = this.constructorRef ?: LunchMenuJson::class.java
                .getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java,
                Double::class.javaObjectType, List::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                this@LunchMenuJsonJsonAdapter.constructorRef = this
            }

            localConstructor.newInstance(
                localId ?: throw Util.missingProperty("id", "id", reader),
                localName,
                localPrice,
                localFiles,
                localAnnotation,
                mask, null
            )
        }
    }

    /**
     * Keys are written even for null values; the writer's null setting decides whether those pairs
     * appear.
     */
    override fun toJson(writer: JsonWriter, value: LunchMenuJson?) {
        val nonNullValue = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("id")
        longAdapter.toJson(writer, nonNullValue.id)

        writer.name("name")
        stringAdapter.toJson(writer, nonNullValue.name)

        writer.name("price")
        doubleAdapter.toJson(writer, nonNullValue.price)

        writer.name("files")
        filesAdapter.toJson(writer, nonNullValue.files)

        writer.name("annotation")
        stringAdapter.toJson(writer, nonNullValue.annotation)

        writer.endObject()
    }
}
