/*
 * Reads and writes ParkingSpotsJson, whose five counts are all optional longs. fromJson stores
 * each value in an array slot chosen by the key's position in options, so the option order must
 * match the constructor's argument order.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParkingSpotsJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParkingSpotsJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("free", "occupied", "reserved", "pool_free", "total")

    /**
     * One boxed Long adapter serves all five keys, and it returns null for a JSON null instead of
     * throwing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(java.lang.Long::class.java, emptySet(), "free")

    override fun toString(): String = "GeneratedJsonAdapter(ParkingSpotsJson)"

    override fun fromJson(reader: JsonReader): ParkingSpotsJson {
        // One slot per option, and every slot starts null, so an absent key stays null.
        val values = arrayOfNulls<Long>(5)
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                // Example: {"total":10,"free":3,"x":true} puts 10 in slot 4 and 3 in slot 0 and
                // skips x, which yields ParkingSpotsJson(3, null, null, null, 10).
                values[index] = nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Arguments are positional: slot i must be the i-th constructor parameter, which is also
        // the i-th name in options.
        return ParkingSpotsJson(values[0], values[1], values[2], values[3], values[4])
    }

    override fun toJson(writer: JsonWriter, value: ParkingSpotsJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("free")
        nullableLongAdapter.toJson(writer, value.free)
        writer.name("occupied")
        nullableLongAdapter.toJson(writer, value.occupied)
        writer.name("reserved")
        nullableLongAdapter.toJson(writer, value.reserved)
        writer.name("pool_free")
        nullableLongAdapter.toJson(writer, value.pool_free)
        writer.name("total")
        nullableLongAdapter.toJson(writer, value.total)
        writer.endObject()
    }
}
