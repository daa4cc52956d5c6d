/*
 * Reads the create-reservation response object, which has one required key, reservation, and hands
 * its value to the ReservationJson adapter. Any other top-level keys are skipped. toJson writes
 * the one key back through the same delegate.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class CreateReservationResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CreateReservationResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reservation")
    /**
     * Every check on the reservation itself, such as its required id, dates and frames, happens
     * inside this delegate.
     */
    private val reservationJsonAdapter: JsonAdapter<ReservationJson?> = moshi.adapter(ReservationJson::class.java)

    override fun fromJson(reader: JsonReader): CreateReservationResponseJson {
        var reservation: ReservationJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // "reservation": null fails at once with unexpectedNull.
                0 -> { reservation = reservationJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reservation", "reservation", reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without the key, such as {}, passes the loop and fails here with
        // missingProperty.
        return CreateReservationResponseJson(
            reservation = reservation ?: throw Util.missingProperty("reservation", "reservation", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateReservationResponseJson?) {
        if (value_ == null) {
            // Only a non-null response can be written; nullable use needs nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reservation")
        reservationJsonAdapter.toJson(writer, value_.reservation)
        writer.endObject()
    }

    /**
     * The text follows the codegen naming and identifies this adapter in messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(CreateReservationResponseJson)"
}
