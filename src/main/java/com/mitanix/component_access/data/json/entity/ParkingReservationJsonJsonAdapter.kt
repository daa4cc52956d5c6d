/*
 * Converts a parking reservation between a JSON object and ParkingReservationJson using Moshi's
 * streaming reader and writer. The constructor fetches one delegate adapter per value type from
 * the supplied Moshi instance. fromJson matches each key against a fixed name table, keeps the
 * values in local variables, and builds the object only after the JSON object is closed. Thirteen
 * fields are required, and deleted_at, end, user_uuid and visitor_uuid may be null or absent.
 * toJson writes the same seventeen keys back in the table's order.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ParkingReservationJsonJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ParkingReservationJson>() {
    /**
     * The position in this list is the index that selectName returns, so entry 0 is uuid and entry
     * 16 is visitor_uuid. The when branches in fromJson depend on this exact order, so inserting
     * or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid",
            "arrival_uuid", "company_uuid", "deleted_at", "employee_uuid", "end",
            "guest_state", "is_visitor", "license_plate", "reservation_id", "reservation_type",
            "spot", "spot_number", "spot_uuid", "start", "user_uuid", "visitor_uuid")

    /**
     * Every required string field shares this adapter. A JSON null passes through it as null, and
     * fromJson then rejects that null separately for each field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "uuid")

    /**
     * Decodes deleted_at and visitor_uuid as whatever JSON value appears, which is why their
     * Kotlin type is Any and neither gets a null check.
     */
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(),
            "deleted_at")

    /**
     * Same String type as stringAdapter, but declared nullable so that end and user_uuid can keep
     * a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "end")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "is_visitor")

    /**
     * The nested spot object is handed to whichever adapter Moshi resolves for ParkingSpotJson.
     */
    private val parkingSpotAdapter: JsonAdapter<ParkingSpotJson> =
            moshi.adapter(ParkingSpotJson::class.java, emptySet(), "spot")

    /**
     * The capacity 44 matches the final length: 21 characters of prefix, 22 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ParkingReservationJson").append(')')
    }

    /**
     * Reads one JSON object in a single pass. A required key holding JSON null fails at once
     * through Util.unexpectedNull. A required key that never appears fails only after the whole
     * object has been read, through Util.missingProperty. If a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ParkingReservationJson {
        // Every slot starts as null, so after the loop a null means the key was never seen or, for
        // the four optional fields, that it held JSON null.
        var uuid: String? = null
        var arrivalUuid: String? = null
        var companyUuid: String? = null
        var deletedAt: Any? = null
        var employeeUuid: String? = null
        var end: String? = null
        var guestState: String? = null
        var isVisitor: Boolean? = null
        var licensePlate: String? = null
        var reservationId: String? = null
        var reservationType: String? = null
        var spot: ParkingSpotJson? = null
        var spotNumber: String? = null
        var spotUuid: String? = null
        var start: String? = null
        var userUuid: String? = null
        var visitorUuid: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the name is not listed.
            when (reader.selectName(options)) {
                0 -> {
                    uuid = stringAdapter.fromJson(reader)
                    if (uuid == null) {
                        throw Util.unexpectedNull("uuid", "uuid", reader)
                    }
                }
                1 -> {
                    arrivalUuid = stringAdapter.fromJson(reader)
                    if (arrivalUuid == null) {
                        throw Util.unexpectedNull("arrival_uuid", "arrival_uuid", reader)
                    }
                }
                2 -> {
                    companyUuid = stringAdapter.fromJson(reader)
                    if (companyUuid == null) {
                        throw Util.unexpectedNull("company_uuid", "company_uuid", reader)
                    }
                }
                // deleted_at is optional, so a JSON null is kept rather than rejected.
                3 -> deletedAt = anyAdapter.fromJson(reader)
                4 -> {
                    employeeUuid = stringAdapter.fromJson(reader)
                    if (employeeUuid == null) {
                        throw Util.unexpectedNull("employee_uuid", "employee_uuid", reader)
                    }
                }
                // end keeps a JSON null, unlike start, which must be a non-null string.
                5 -> end = nullableStringAdapter.fromJson(reader)
                6 -> {
                    guestState = stringAdapter.fromJson(reader)
                    if (guestState == null) {
                        throw Util.unexpectedNull("guest_state", "guest_state", reader)
                    }
                }
                7 -> {
                    isVisitor = booleanAdapter.fromJson(reader)
                    if (isVisitor == null) {
                        throw Util.unexpectedNull("is_visitor", "is_visitor", reader)
                    }
                }
                8 -> {
                    licensePlate = stringAdapter.fromJson(reader)
                    if (licensePlate == null) {
                        throw Util.unexpectedNull("license_plate", "license_plate", reader)
                    }
                }
                9 -> {
                    reservationId = stringAdapter.fromJson(reader)
                    if (reservationId == null) {
                        throw Util.unexpectedNull("reservation_id", "reservation_id", reader)
                    }
                }
                10 -> {
                    reservationType = stringAdapter.fromJson(reader)
                    if (reservationType == null) {
                        throw Util.unexpectedNull("reservation_type", "reservation_type", reader)
                    }
                }
                11 -> {
                    spot = parkingSpotAdapter.fromJson(reader)
                    if (spot == null) {
                        throw Util.unexpectedNull("spot", "spot", reader)
                    }
                }
                12 -> {
                    spotNumber = stringAdapter.fromJson(reader)
                    if (spotNumber == null) {
                        throw Util.unexpectedNull("spot_number", "spot_number", reader)
                    }
                }
                13 -> {
                    spotUuid = stringAdapter.fromJson(reader)
                    if (spotUuid == null) {
                        throw Util.unexpectedNull("spot_uuid", "spot_uuid", reader)
                    }
                }
                14 -> {
                    start = stringAdapter.fromJson(reader)
                    if (start == null) {
                        throw Util.unexpectedNull("start", "start", reader)
                    }
                }
                // user_uuid is optional, like end, and goes through the nullable string adapter.
                15 -> userUuid = nullableStringAdapter.fromJson(reader)
                16 -> visitorUuid = anyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped. skipName discards the name and skipValue discards
                    // the whole value, including any nested object or array, so the reader stays
                    // aligned for the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Because the object is closed before construction, a missing-property error is raised
        // only after the full object has been consumed. For example, {"uuid":"a"} reads cleanly
        // and then fails on arrival_uuid, the first absent required field in the argument list
        // below.
        reader.endObject()
        // Named arguments make this order independent of the constructor's parameter order. The
        // Elvis checks run top to bottom, so the first missing required field listed here is the
        // one reported.
        return ParkingReservationJson(
                uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
                arrival_uuid = arrivalUuid ?: throw Util.missingProperty("arrival_uuid",
                        "arrival_uuid", reader),
                company_uuid = companyUuid ?: throw Util.missingProperty("company_uuid",
                        "company_uuid", reader),
                employee_uuid = employeeUuid ?: throw Util.missingProperty("employee_uuid",
                        "employee_uuid", reader),
                guest_state = guestState ?: throw Util.missingProperty("guest_state", "guest_state",
                        reader),
                is_visitor = isVisitor ?: throw Util.missingProperty("is_visitor", "is_visitor",
                        reader),
                license_plate = licensePlate ?: throw Util.missingProperty("license_plate",
                        "license_plate", reader),
                reservation_id = reservationId ?: throw Util.missingProperty("reservation_id",
                        "reservation_id", reader),
                reservation_type = reservationType ?: throw Util.missingProperty("reservation_type",
                        "reservation_type", reader),
                spot = spot ?: throw Util.missingProperty("spot", "spot", reader),
                spot_number = spotNumber ?: throw Util.missingProperty("spot_number", "spot_number",
                        reader),
                spot_uuid = spotUuid ?: throw Util.missingProperty("spot_uuid", "spot_uuid", reader),
                start = start ?: throw Util.missingProperty("start", "start", reader),
                deleted_at = deletedAt,
                end = end,
                user_uuid = userUuid,
                visitor_uuid = visitorUuid)
    }

    /**
     * A null root value is rejected here, and the message points to nullSafe() for callers that
     * need null written.
     */
    override fun toJson(writer: JsonWriter, json: ParkingReservationJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options. For end and user_uuid, a null goes
        // through the nullable string adapter, and whether it appears in the output depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, json.uuid)
        writer.name("arrival_uuid")
        stringAdapter.toJson(writer, json.arrival_uuid)
        writer.name("company_uuid")
        stringAdapter.toJson(writer, json.company_uuid)
        writer.name("deleted_at")
        anyAdapter.toJson(writer, json.deleted_at)
        writer.name("employee_uuid")
        stringAdapter.toJson(writer, json.employee_uuid)
        writer.name("end")
        nullableStringAdapter.toJson(writer, json.end)
        writer.name("guest_state")
        stringAdapter.toJson(writer, json.guest_state)
        writer.name("is_visitor")
        booleanAdapter.toJson(writer, json.is_visitor)
        writer.name("license_plate")
        stringAdapter.toJson(writer, json.license_plate)
        writer.name("reservation_id")
        stringAdapter.toJson(writer, json.reservation_id)
        writer.name("reservation_type")
        stringAdapter.toJson(writer, json.reservation_type)
        writer.name("spot")
        parkingSpotAdapter.toJson(writer, json.spot)
        writer.name("spot_number")
        stringAdapter.toJson(writer, json.spot_number)
        writer.name("spot_uuid")
        stringAdapter.toJson(writer, json.spot_uuid)
        writer.name("start")
        stringAdapter.toJson(writer, json.start)
        writer.name("user_uuid")
        nullableStringAdapter.toJson(writer, json.user_uuid)
        writer.name("visitor_uuid")
        anyAdapter.toJson(writer, json.visitor_uuid)
        writer.endObject()
    }
}
