/*
 * Converts the reservation answer between JSON and GetReservationResponseJson. fromJson walks the
 * object's names, hands the one known field to the nested product adapter and skips the rest, then
 * builds the object once the closing brace is read. toJson writes that single field back.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class GetReservationResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetReservationResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reservations_product")
    /**
     * The product adapter is looked up once from the same Moshi instance, and the product's own
     * fields are parsed and checked there.
     */
    private val reservationProductJsonAdapter: JsonAdapter<ReservationProductJson?> = moshi.adapter(ReservationProductJson::class.java)

    override fun fromJson(reader: JsonReader): GetReservationResponseJson {
        var reservations_product: ReservationProductJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A value that is present but null fails here at once, with the field named,
                // rather than being stored.
                0 -> { reservations_product = reservationProductJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reservations_product", "reservations_product", reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the name never appeared, the variable is still null and construction fails with a
        // missing-property error; a repeated name keeps its last value.
        return GetReservationResponseJson(
            reservations_product = reservations_product ?: throw Util.missingProperty("reservations_product", "reservations_product", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetReservationResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reservations_product")
        reservationProductJsonAdapter.toJson(writer, value_.reservations_product)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetReservationResponseJson)"
}
