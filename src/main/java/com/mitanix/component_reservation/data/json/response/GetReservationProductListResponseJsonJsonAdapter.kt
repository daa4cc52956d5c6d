/*
 * Reads and writes the paged product list response for Moshi. paging and reservations_products
 * must both be present and non-null. Each product is read by the ReservationProductJson adapter,
 * so one product without an id fails the whole page. Unknown keys are skipped, and toJson writes
 * both names back in order.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class GetReservationProductListResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetReservationProductListResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "reservations_products")
    private val pagingJsonAdapter: JsonAdapter<PagingJson?> = moshi.adapter(PagingJson::class.java)
    /**
     * The list delegate reads each element with ReservationProductJson's adapter.
     */
    private val listOfReservationProductJsonAdapter: JsonAdapter<List<ReservationProductJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReservationProductJson::class.java))

    override fun fromJson(reader: JsonReader): GetReservationProductListResponseJson {
        var paging: PagingJson? = null
        var reservations_products: List<ReservationProductJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit null for paging fails immediately.
                0 -> { paging = pagingJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging", reader) }
                // An explicit null for the list fails here, while an empty array [] is accepted
                // and gives an empty list.
                1 -> { reservations_products = listOfReservationProductJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reservations_products", "reservations_products", reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetReservationProductListResponseJson(
            paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
            reservations_products = reservations_products ?: throw Util.missingProperty("reservations_products", "reservations_products", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetReservationProductListResponseJson?) {
        if (value_ == null) {
            // Only a non-null response can be written; nullable use needs nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingJsonAdapter.toJson(writer, value_.paging)
        writer.name("reservations_products")
        listOfReservationProductJsonAdapter.toJson(writer, value_.reservations_products)
        writer.endObject()
    }

    /**
     * The text follows the codegen naming and identifies this adapter in messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(GetReservationProductListResponseJson)"
}
