/*
 * Reads and writes the frames response for Moshi. It has a single optional key, so fromJson raises
 * no missing-data error at this level: {} gives reservations_frames null. Any error from a
 * malformed frame comes from the ReservationFrameJson adapter and fails the whole response.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class GetReservationFramesResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetReservationFramesResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reservations_frames")
    /**
     * Each element of the list is read by ReservationFrameJson's adapter.
     */
    private val listOfReservationFrameJsonAdapter: JsonAdapter<List<ReservationFrameJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReservationFrameJson::class.java))

    override fun fromJson(reader: JsonReader): GetReservationFramesResponseJson {
        var reservations_frames: List<ReservationFrameJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Both null and a missing key leave the list null, and an empty array gives an
                // empty list.
                0 -> { reservations_frames = listOfReservationFrameJsonAdapter.fromJson(reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No required property, so the result is built without any missingProperty check.
        return GetReservationFramesResponseJson(
            reservations_frames = reservations_frames
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetReservationFramesResponseJson?) {
        if (value_ == null) {
            // Only a non-null response can be written; nullable use needs nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reservations_frames")
        // A null list is passed to the delegate as null after its name has been written.
        listOfReservationFrameJsonAdapter.toJson(writer, value_.reservations_frames)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetReservationFramesResponseJson)"
}
