/*
 * Reads and writes the body of a parking reservation request, made of three required strings under
 * parking_spot_uuid, date_from and date_to. fromJson collects them in any order, skips other keys
 * and builds the object after the closing brace; toJson writes the three keys in a fixed order.
 * The dates are carried as plain strings and are not parsed or checked here.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateParkingReservationRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateParkingReservationRequestJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("parking_spot_uuid", "date_from", "date_to")

    /**
     * This one adapter handles all three strings. The label passed to the lookup only names the
     * field in Moshi's error if no String adapter can be found.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "parking_spot_uuid")

    override fun toString(): String = "GeneratedJsonAdapter(CreateParkingReservationRequestJson)"

    override fun fromJson(reader: JsonReader): CreateParkingReservationRequestJson {
        var parkingSpotUuid: String? = null
        var dateFrom: String? = null
        var dateTo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value fails right here: {"date_from":null}
                // throws unexpectedNull for date_from before any later key is read.
                0 -> parkingSpotUuid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("parking_spot_uuid", "parking_spot_uuid", reader)
                1 -> dateFrom = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("date_from", "date_from", reader)
                2 -> dateTo = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("date_to", "date_to", reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so it is skipped first and then
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When several keys are absent, the first one missing in argument order is reported, so
        // {"date_to":"x"} fails on parking_spot_uuid.
        return CreateParkingReservationRequestJson(
            parking_spot_uuid = parkingSpotUuid
                ?: throw Util.missingProperty("parking_spot_uuid", "parking_spot_uuid", reader),
            date_from = dateFrom ?: throw Util.missingProperty("date_from", "date_from", reader),
            date_to = dateTo ?: throw Util.missingProperty("date_to", "date_to", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateParkingReservationRequestJson?) {
        // A null request cannot be written; where null must be written, wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parking_spot_uuid")
        // The keys written here must match options above, so that a written body reads back the
        // same.
        stringAdapter.toJson(writer, value.parking_spot_uuid)
        writer.name("date_from")
        stringAdapter.toJson(writer, value.date_from)
        writer.name("date_to")
        stringAdapter.toJson(writer, value.date_to)
        writer.endObject()
    }
}
