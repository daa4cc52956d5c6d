/*
 * Converts ReservationAddOnOptionJson to and from JSON as an object with id and label; neither key
 * is required, and a missing key or a null value leaves that property null.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class ReservationAddOnOptionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationAddOnOptionJson>() {
    /**
     * Positions 0 and 1 here are the branch numbers in fromJson; keep them in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType)
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)

    override fun fromJson(reader: JsonReader): ReservationAddOnOptionJson {
        var id: Int? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> { id = intAdapter.fromJson(reader) }
                1 -> { label = stringAdapter.fromJson(reader) }
                -1 -> {
                    // Unknown keys and their values are skipped, so extra data from the server
                    // does not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"label": "Towels"} gives id null and label Towels.
        return ReservationAddOnOptionJson(
            id = id,
            label = label
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReservationAddOnOptionJson?) {
        // A null top-level value is refused; wrap in nullSafe() to allow one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReservationAddOnOptionJson)"
}
