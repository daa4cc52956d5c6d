/*
 * Converts ReservationCompanyJson to and from JSON. fromJson requires id and checks it twice: a
 * null value fails at once as an unexpected null, and a key that never appears fails after the
 * loop as missing.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class ReservationCompanyJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationCompanyJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType)
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)

    override fun fromJson(reader: JsonReader): ReservationCompanyJson {
        var id: Long? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Example: {"id": null} throws unexpectedNull here, while {"name": "X"} passes
                // this loop and fails below.
                0 -> { id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader) }
                1 -> { name = stringAdapter.fromJson(reader) }
                -1 -> {
                    // Unknown keys are skipped with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // name stays null when absent or null; only id can fail the parse.
        return ReservationCompanyJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReservationCompanyJson?) {
        // A null top-level value is refused; wrap in nullSafe() to allow one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReservationCompanyJson)"
}
