/*
 * Reads and writes ElevatorFloor as a JSON object through Moshi, handing each field to its own
 * adapter taken from the Moshi instance. fromJson matches names against a fixed option table and
 * keeps the last value seen for each key. It then builds the floor with the plain constructor when
 * isFeatured was present, or with a cached reflective constructor that takes a default mask when
 * it was absent. A missing or null id, name or availableFloorIds fails the read with an exception.
 */
package com.mitanix.component_elevators.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ElevatorFloorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ElevatorFloor>() {
    /**
     * The position of each name is the index selectName returns, so this order must match branches
     * 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "availableFloorIds", "isFeatured")
    private val idAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(), "id"
    )

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "name"
    )

    /**
     * The element type is boxed Long, matching Array<Long> in the entity rather than a primitive
     * long array.
     */
    private val availableFloorIdsAdapter: JsonAdapter<Array<Long>> = moshi.adapter(
        Types.arrayOf(Long::class.javaObjectType),
        emptySet(), "availableFloorIds"
    )

    private val isFeaturedAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "isFeatured"
    )

    /**
     * Looked up on the first read that lacks isFeatured and reused afterwards; threads racing on
     * that first read may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ElevatorFloor>? = null

    override fun fromJson(reader: JsonReader): ElevatorFloor {
        var id: Long? = null
        var name: String? = null
        var availableFloorIds: Array<Long>? = null
        var isFeatured = false
        // Bit 3 is cleared once "isFeatured" has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that appears twice overwrites the earlier value, and an explicit JSON null
                // throws instead of falling back to a default.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )

                1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )

                2 -> availableFloorIds = availableFloorIdsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("availableFloorIds", "availableFloorIds", reader)

                3 -> {
                    isFeatured = isFeaturedAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isFeatured",
                        "isFeatured",
                        reader
                    )
                    mask0 = mask0 and (1 shl 3).inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with "isFeatured":true present, mask0 becomes -9 (every bit but bit 3), so the
        // floor is built directly; without it mask0 stays -1 and the reflective path below runs.
        if (mask0 == (1 shl 3).inv()) {
            return ElevatorFloor(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                availableFloorIds = availableFloorIds
                    ?: throw Util.missingProperty("availableFloorIds", "availableFloorIds", reader),
                isFeatured = isFeatured,
            )
        }
        // "isFeatured" was absent: use the synthetic constructor so its default value applies
        val localConstructor: Constructor<ElevatorFloor> = this.constructorRef
            ?: ElevatorFloor::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                Array<Long>::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The set bit 3 in mask0 marks the fourth parameter, isFeatured, as defaulted, so the
        // passed false is not used; the final null fills the marker slot.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            availableFloorIds
                ?: throw Util.missingProperty("availableFloorIds", "availableFloorIds", reader),
            isFeatured,
            mask0,
            null
        )
    }

    /**
     * All four fields are written in a fixed order even when isFeatured is false, so reading the
     * output back takes the direct constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: ElevatorFloor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("availableFloorIds")
        availableFloorIdsAdapter.toJson(writer, value_.availableFloorIds)
        writer.name("isFeatured")
        isFeaturedAdapter.toJson(writer, value_.isFeatured)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ElevatorFloor").append(')')
    }
}
