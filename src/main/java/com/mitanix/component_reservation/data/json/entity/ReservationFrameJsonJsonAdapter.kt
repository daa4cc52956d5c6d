/*
 * Converts ReservationFrameJson to and from JSON. from and to are required: an explicit null fails
 * at once as an unexpected null, an absent key fails after the loop as missing. status and
 * reservations are optional, and reservations decodes through Moshi's ReservationJson adapter.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class ReservationFrameJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationFrameJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "status", "reservations")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
    /**
     * Each reservation inside a frame is a ReservationJson, which itself lists frames, so the two
     * types nest in each other.
     */
    private val listOfReservationJsonAdapter: JsonAdapter<List<ReservationJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReservationJson::class.java))

    override fun fromJson(reader: JsonReader): ReservationFrameJson {
        var from: String? = null
        var to: String? = null
        var status: String? = null
        var reservations: List<ReservationJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Example: {"from": null, "to": "x"} throws here on from before to is read.
                0 -> { from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from", reader) }
                1 -> { to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader) }
                2 -> { status = stringAdapter.fromJson(reader) }
                3 -> { reservations = listOfReservationJsonAdapter.fromJson(reader) }
                -1 -> {
                    // Unknown keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"to": "b"} reads fine in the loop, then throws a missing-property error for
        // from here.
        return ReservationFrameJson(
            from = from ?: throw Util.missingProperty("from", "from", reader),
            to = to ?: throw Util.missingProperty("to", "to", reader),
            status = status,
            reservations = reservations
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReservationFrameJson?) {
        // A null top-level value is refused; wrap with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        stringAdapter.toJson(writer, value_.from)
        writer.name("to")
        stringAdapter.toJson(writer, value_.to)
        writer.name("status")
        // status and reservations are written even when null; whether they appear is up to the
        // writer's serializeNulls setting.
        stringAdapter.toJson(writer, value_.status)
        writer.name("reservations")
        listOfReservationJsonAdapter.toJson(writer, value_.reservations)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReservationFrameJson)"
}
