/*
 * Reads and writes a paged reservation list response for Moshi. paging goes to PagingJson's
 * adapter and must be present and non-null. reservations goes through a list delegate that reads
 * each element with the ReservationJson adapter, so one bad entry fails the whole response. A null
 * or missing reservations key leaves the list null.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class GetMyReservationListResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetMyReservationListResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "reservations")
    private val pagingJsonAdapter: JsonAdapter<PagingJson?> = moshi.adapter(PagingJson::class.java)
    /**
     * The list delegate reads each element with ReservationJson's adapter and passes along any
     * error it throws.
     */
    private val listOfReservationJsonAdapter: JsonAdapter<List<ReservationJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReservationJson::class.java))

    override fun fromJson(reader: JsonReader): GetMyReservationListResponseJson {
        var paging: PagingJson? = null
        var reservations: List<ReservationJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit null for paging fails immediately.
                0 -> { paging = pagingJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging", reader) }
                // There is no null check here, so callers must handle a null list as well as an
                // empty one.
                1 -> { reservations = listOfReservationJsonAdapter.fromJson(reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetMyReservationListResponseJson(
            paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
            reservations = reservations
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetMyReservationListResponseJson?) {
        if (value_ == null) {
            // Only a non-null response can be written; nullable use needs nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingJsonAdapter.toJson(writer, value_.paging)
        writer.name("reservations")
        // The list is handed to its delegate even when null, and the name is already written.
        listOfReservationJsonAdapter.toJson(writer, value_.reservations)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetMyReservationListResponseJson)"
}
