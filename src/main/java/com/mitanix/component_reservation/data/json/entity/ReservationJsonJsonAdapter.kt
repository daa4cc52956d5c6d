/*
 * Reads and writes a reservation JSON object for Moshi, turning it into a ReservationJson and
 * back. The constructor fetches one delegate adapter per value type from the Moshi instance, and
 * both methods reuse those delegates on every call. fromJson walks the object once and gathers the
 * seven known keys into local nullable variables. It checks the required ones (id, date_from,
 * date_to and reservations_frames) only after the closing brace. toJson writes the same seven
 * names back in a fixed order, and product, company and user may be absent or null on read.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class ReservationJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationJson>() {
    /**
     * The position of each name in this list is the number selectName returns, so the when
     * branches in fromJson depend on this exact order; inserting a name shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "date_from", "date_to", "reservations_frames", "reservations_product", "company", "user")
    /**
     * The boxed Long type lets the delegate return null for a JSON null, so the caller decides
     * whether that null is an error.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType)
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
    private val listOfReservationFrameJsonAdapter: JsonAdapter<List<ReservationFrameJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReservationFrameJson::class.java))
    private val reservationProductJsonAdapter: JsonAdapter<ReservationProductJson?> = moshi.adapter(ReservationProductJson::class.java)
    /**
     * company and user share this one delegate because both hold the same type.
     */
    private val reservationFrameCompanyOrUserJsonAdapter: JsonAdapter<ReservationFrameCompanyOrUserJson?> = moshi.adapter(ReservationFrameCompanyOrUserJson::class.java)

    /**
     * Each local starts as null, so after the loop null means the key never appeared or was null.
     * A key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ReservationJson {
        var id: Long? = null
        var date_from: String? = null
        var date_to: String? = null
        var reservations_frames: List<ReservationFrameJson>? = null
        var reservations_product: ReservationProductJson? = null
        var company: ReservationFrameCompanyOrUserJson? = null
        var user: ReservationFrameCompanyOrUserJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit null for a required key fails at once with unexpectedNull, naming
                // the Kotlin property and the JSON key. A key that is simply absent is caught
                // later by missingProperty.
                0 -> { id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader) }
                1 -> { date_from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_from", "date_from", reader) }
                2 -> { date_to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_to", "date_to", reader) }
                3 -> { reservations_frames = listOfReservationFrameJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reservations_frames", "reservations_frames", reader) }
                4 -> { reservations_product = reservationProductJsonAdapter.fromJson(reader) }
                5 -> { company = reservationFrameCompanyOrUserJsonAdapter.fromJson(reader) }
                6 -> { user = reservationFrameCompanyOrUserJsonAdapter.fromJson(reader) }
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name is
                    // skipped before its value. For example, an extra "note": {...} is dropped
                    // whole, nested object included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only here, after endObject. The exception therefore reports
        // the first missing one in parameter order (id before date_from), not in the order of the
        // input.
        return ReservationJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            date_from = date_from ?: throw Util.missingProperty("date_from", "date_from", reader),
            date_to = date_to ?: throw Util.missingProperty("date_to", "date_to", reader),
            reservations_frames = reservations_frames ?: throw Util.missingProperty("reservations_frames", "reservations_frames", reader),
            reservations_product = reservations_product,
            company = company,
            user = user
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReservationJson?) {
        if (value_ == null) {
            // Only a non-null value can be written; a caller that needs to write null must wrap
            // this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property name is written, including the nullable ones; a null property is passed
        // to its delegate as null rather than skipped here.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("date_from")
        stringAdapter.toJson(writer, value_.date_from)
        writer.name("date_to")
        stringAdapter.toJson(writer, value_.date_to)
        writer.name("reservations_frames")
        listOfReservationFrameJsonAdapter.toJson(writer, value_.reservations_frames)
        writer.name("reservations_product")
        reservationProductJsonAdapter.toJson(writer, value_.reservations_product)
        writer.name("company")
        reservationFrameCompanyOrUserJsonAdapter.toJson(writer, value_.company)
        writer.name("user")
        reservationFrameCompanyOrUserJsonAdapter.toJson(writer, value_.user)
        writer.endObject()
    }

    /**
     * The text follows the codegen naming, and it is what shows when this adapter appears in
     * messages or logs.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ReservationJson)"
}
