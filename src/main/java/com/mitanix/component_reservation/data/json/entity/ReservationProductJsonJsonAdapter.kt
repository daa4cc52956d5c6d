/*
 * Converts ReservationProductJson to and from JSON for Moshi, across nineteen named properties.
 * The constructor fetches one delegate per distinct value type, so several properties share a
 * delegate: every String uses stringAdapter, both Int properties use intAdapter, and the three
 * Boolean properties use booleanAdapter. fromJson fills nineteen nullable locals in one pass over
 * the object and enforces only id, both against an explicit null and against absence. toJson
 * writes all nineteen names back in the same order as the options list.
 */
package com.mitanix.component_reservation.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class ReservationProductJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationProductJson>() {
    /**
     * The index of each name here is what selectName returns in fromJson. For example, "count"
     * sits at index 10 and lands in the branch that fills count, so reordering this list without
     * renumbering the branches would store values in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "annotation", "images", "location", "max_reservation_before", "name", "next_available_frame", "status", "week_status", "type", "count", "time_from", "time_to", "company", "is_additional_info_required", "is_sensitive", "is_bookable", "additional_info_question", "fields")
    /**
     * A boxed Long, so a JSON null comes back as null and the id branch can reject it with a named
     * error.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType)
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
    private val listOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java))
    /**
     * One delegate serves both max_reservation_before and count. A JSON number that is not a whole
     * Int is rejected inside Moshi's int reading, not by this class.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType)
    /**
     * next_available_frame is read with the same ReservationFrameJson adapter that ReservationJson
     * uses for its frame list.
     */
    private val reservationFrameJsonAdapter: JsonAdapter<ReservationFrameJson?> = moshi.adapter(ReservationFrameJson::class.java)
    private val reservationCompanyJsonAdapter: JsonAdapter<ReservationCompanyJson?> = moshi.adapter(ReservationCompanyJson::class.java)
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)
    /**
     * Each element of fields is read by ReservationAddOnFieldJson's own adapter, so an error in
     * one element fails the whole product.
     */
    private val listOfReservationAddOnFieldJsonAdapter: JsonAdapter<List<ReservationAddOnFieldJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReservationAddOnFieldJson::class.java))

    /**
     * For every optional property, an absent key and an explicit null both leave the local null,
     * so callers cannot tell the two apart.
     */
    override fun fromJson(reader: JsonReader): ReservationProductJson {
        var id: Long? = null
        var annotation: String? = null
        var images: List<ImageJson>? = null
        var location: String? = null
        var max_reservation_before: Int? = null
        var name: String? = null
        var next_available_frame: ReservationFrameJson? = null
        var status: String? = null
        var week_status: String? = null
        var type: String? = null
        var count: Int? = null
        var time_from: String? = null
        var time_to: String? = null
        var company: ReservationCompanyJson? = null
        var is_additional_info_required: Boolean? = null
        var is_sensitive: Boolean? = null
        var is_bookable: Boolean? = null
        var additional_info_question: String? = null
        var fields: List<ReservationAddOnFieldJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Only id rejects an explicit null; every other branch stores whatever its
                // delegate returns, null included.
                0 -> { id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader) }
                1 -> { annotation = stringAdapter.fromJson(reader) }
                2 -> { images = listOfImageJsonAdapter.fromJson(reader) }
                3 -> { location = stringAdapter.fromJson(reader) }
                4 -> { max_reservation_before = intAdapter.fromJson(reader) }
                5 -> { name = stringAdapter.fromJson(reader) }
                // A null here is kept as is, so a product without a next frame still reads
                // successfully.
                6 -> { next_available_frame = reservationFrameJsonAdapter.fromJson(reader) }
                7 -> { status = stringAdapter.fromJson(reader) }
                8 -> { week_status = stringAdapter.fromJson(reader) }
                9 -> { type = stringAdapter.fromJson(reader) }
                10 -> { count = intAdapter.fromJson(reader) }
                11 -> { time_from = stringAdapter.fromJson(reader) }
                12 -> { time_to = stringAdapter.fromJson(reader) }
                13 -> { company = reservationCompanyJsonAdapter.fromJson(reader) }
                14 -> { is_additional_info_required = booleanAdapter.fromJson(reader) }
                15 -> { is_sensitive = booleanAdapter.fromJson(reader) }
                16 -> { is_bookable = booleanAdapter.fromJson(reader) }
                17 -> { additional_info_question = stringAdapter.fromJson(reader) }
                18 -> { fields = listOfReservationAddOnFieldJsonAdapter.fromJson(reader) }
                -1 -> {
                    // An unknown name is not consumed by selectName, so both the name and its
                    // whole value are skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is checked only after the whole object has been read. For example, {"name":"Room"} is
        // read to its end and then fails with missingProperty for id.
        return ReservationProductJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            annotation = annotation,
            images = images,
            location = location,
            max_reservation_before = max_reservation_before,
            name = name,
            next_available_frame = next_available_frame,
            status = status,
            week_status = week_status,
            type = type,
            count = count,
            time_from = time_from,
            time_to = time_to,
            company = company,
            is_additional_info_required = is_additional_info_required,
            is_sensitive = is_sensitive,
            is_bookable = is_bookable,
            additional_info_question = additional_info_question,
            fields = fields
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReservationProductJson?) {
        if (value_ == null) {
            // Only a non-null product can be written; nullable use needs this adapter wrapped with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nineteen names are emitted, and a null value is passed on to its delegate as null
        // rather than left out here.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("annotation")
        stringAdapter.toJson(writer, value_.annotation)
        writer.name("images")
        listOfImageJsonAdapter.toJson(writer, value_.images)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("max_reservation_before")
        intAdapter.toJson(writer, value_.max_reservation_before)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("next_available_frame")
        reservationFrameJsonAdapter.toJson(writer, value_.next_available_frame)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("week_status")
        stringAdapter.toJson(writer, value_.week_status)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("time_from")
        stringAdapter.toJson(writer, value_.time_from)
        writer.name("time_to")
        stringAdapter.toJson(writer, value_.time_to)
        writer.name("company")
        reservationCompanyJsonAdapter.toJson(writer, value_.company)
        writer.name("is_additional_info_required")
        booleanAdapter.toJson(writer, value_.is_additional_info_required)
        writer.name("is_sensitive")
        booleanAdapter.toJson(writer, value_.is_sensitive)
        writer.name("is_bookable")
        booleanAdapter.toJson(writer, value_.is_bookable)
        writer.name("additional_info_question")
        stringAdapter.toJson(writer, value_.additional_info_question)
        writer.name("fields")
        listOfReservationAddOnFieldJsonAdapter.toJson(writer, value_.fields)
        writer.endObject()
    }

    /**
     * The text follows the codegen naming and identifies this adapter in messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ReservationProductJson)"
}
