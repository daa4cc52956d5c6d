/*
 * Converts ReservationRequestJson to and from JSON for Moshi. The Kotlin names start, end and
 * productId map to the JSON names date_from, date_to and product_id, both in the options list and
 * in the names written by toJson. Those two name lists must stay in step with the @Json
 * annotations on the model. start, end and productId are enforced on read, while the text and the
 * fields list are optional.
 */
package com.mitanix.component_reservation.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class ReservationRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationRequestJson>() {
    /**
     * The options hold JSON names, not Kotlin names: index 0 is "date_from", and its branch fills
     * start.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date_from", "date_to", "product_id", "additional_info_text", "fields")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType)
    /**
     * Each element is read and written by CreateEditReservationAddOnFieldJson's adapter, which in
     * turn handles that element's nested fields.
     */
    private val listOfCreateEditReservationAddOnFieldJsonAdapter: JsonAdapter<List<CreateEditReservationAddOnFieldJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CreateEditReservationAddOnFieldJson::class.java))

    override fun fromJson(reader: JsonReader): ReservationRequestJson {
        var start: String? = null
        var end: String? = null
        var productId: Long? = null
        var additional_info_text: String? = null
        var fields: List<CreateEditReservationAddOnFieldJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // The error names both the Kotlin property and the JSON key, for example "start"
                // and "date_from", so the message points at the key seen in the payload.
                0 -> { start = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "date_from", reader) }
                1 -> { end = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "date_to", reader) }
                // productId is read as Long, and an explicit null fails here.
                2 -> { productId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "product_id", reader) }
                3 -> { additional_info_text = stringAdapter.fromJson(reader) }
                4 -> { fields = listOfCreateEditReservationAddOnFieldJsonAdapter.fromJson(reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // After endObject, missing required keys are reported in the order start, end, productId.
        return ReservationRequestJson(
            start = start ?: throw Util.missingProperty("start", "date_from", reader),
            end = end ?: throw Util.missingProperty("end", "date_to", reader),
            productId = productId ?: throw Util.missingProperty("productId", "product_id", reader),
            additional_info_text = additional_info_text,
            fields = fields
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReservationRequestJson?) {
        // Only a non-null request can be written; nullable use needs nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The JSON name is written, not the Kotlin name. Writing "start" instead would make
        // fromJson skip it as unknown and then fail on the missing date_from.
        writer.name("date_from")
        stringAdapter.toJson(writer, value_.start)
        writer.name("date_to")
        stringAdapter.toJson(writer, value_.end)
        writer.name("product_id")
        longAdapter.toJson(writer, value_.productId)
        // The optional text and fields names are written even when their values are null.
        writer.name("additional_info_text")
        stringAdapter.toJson(writer, value_.additional_info_text)
        writer.name("fields")
        listOfCreateEditReservationAddOnFieldJsonAdapter.toJson(writer, value_.fields)
        writer.endObject()
    }

    /**
     * The text follows the codegen naming and identifies this adapter in messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ReservationRequestJson)"
}
