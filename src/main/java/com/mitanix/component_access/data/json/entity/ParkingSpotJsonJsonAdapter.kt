/*
 * Converts between JSON objects and ParkingSpotJson using Moshi's streaming API. fromJson matches
 * keys against a fixed name table and decodes each value with a string, boolean or nullable-string
 * delegate. It rejects a null in any of the nine required properties as soon as that property is
 * read. After the object closes, it builds ParkingSpotJson directly and throws if any required key
 * never appeared. toJson writes all ten keys in the same order.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParkingSpotJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ParkingSpotJson>() {
    /**
     * selectName returns the index in this list, so the branch numbers in fromJson must follow
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid",
        "company_uuid",
        "location_uuid",
        "number",
        "occupied",
        "is_public",
        "status",
        "label",
        "type",
        "license_plate")

    /**
     * This single non-null delegate serves all seven required string properties; the trailing name
     * only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uuid")

    /**
     * Boolean::class.java is the primitive boolean type, so this delegate reads occupied and
     * is_public as plain true or false values.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "occupied")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "license_plate")

    /**
     * The capacity 37 is the exact length of the text: 21 characters of prefix, 15 of the class
     * name and one parenthesis.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("ParkingSpotJson").append(')')
        }

    /**
     * A required key that is present but null fails with unexpectedNull at that key. One that is
     * missing fails with missingProperty only after the whole object has been read. A repeated key
     * overwrites its earlier value.
     */
    override fun fromJson(reader: JsonReader): ParkingSpotJson {
        // Every local starts null, so the final construction can tell which required keys were
        // never seen.
        var uuid: String? = null
        var company_uuid: String? = null
        var location_uuid: String? = null
        var number: String? = null
        var occupied: Boolean? = null
        var is_public: Boolean? = null
        var status: String? = null
        var label: String? = null
        var type: String? = null
        var license_plate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    uuid = stringAdapter.fromJson(reader)
                    if (uuid == null) {
                        throw Util.unexpectedNull("uuid", "uuid", reader)
                    }
                }
                1 -> {
                    company_uuid = stringAdapter.fromJson(reader)
                    if (company_uuid == null) {
                        throw Util.unexpectedNull("company_uuid", "company_uuid", reader)
                    }
                }
                2 -> {
                    location_uuid = stringAdapter.fromJson(reader)
                    if (location_uuid == null) {
                        throw Util.unexpectedNull("location_uuid", "location_uuid", reader)
                    }
                }
                3 -> {
                    number = stringAdapter.fromJson(reader)
                    if (number == null) {
                        throw Util.unexpectedNull("number", "number", reader)
                    }
                }
                4 -> {
                    occupied = booleanAdapter.fromJson(reader)
                    if (occupied == null) {
                        throw Util.unexpectedNull("occupied", "occupied", reader)
                    }
                }
                5 -> {
                    is_public = booleanAdapter.fromJson(reader)
                    if (is_public == null) {
                        throw Util.unexpectedNull("is_public", "is_public", reader)
                    }
                }
                6 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                7 -> {
                    label = stringAdapter.fromJson(reader)
                    if (label == null) {
                        throw Util.unexpectedNull("label", "label", reader)
                    }
                }
                8 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                // license_plate is the only property read without a null check, so an explicit
                // null and an absent key both leave it null.
                9 -> license_plate = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognised key is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis throws run in argument order, so when several keys are missing the error names
        // the first of them, uuid before company_uuid and so on.
        return ParkingSpotJson(uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            company_uuid= company_uuid ?: throw Util.missingProperty("company_uuid",
                "company_uuid", reader),
            location_uuid= location_uuid ?: throw Util.missingProperty("location_uuid",
                "location_uuid", reader),
            number= number ?: throw Util.missingProperty("number", "number", reader),
            occupied= occupied ?: throw Util.missingProperty("occupied", "occupied", reader),
            is_public= is_public ?: throw Util.missingProperty("is_public", "is_public", reader),
            status= status ?: throw Util.missingProperty("status", "status", reader),
            label= label ?: throw Util.missingProperty("label", "label", reader),
            type= type ?: throw Util.missingProperty("type", "type", reader),
            license_plate= license_plate)
    }

    /**
     * Writes the ten keys in options order. A null license_plate goes through the nullable
     * delegate, so the writer's serializeNulls setting decides whether it appears.
     */
    override fun toJson(writer: JsonWriter, value: ParkingSpotJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("company_uuid")
        stringAdapter.toJson(writer, value.company_uuid)
        writer.name("location_uuid")
        stringAdapter.toJson(writer, value.location_uuid)
        writer.name("number")
        stringAdapter.toJson(writer, value.number)
        writer.name("occupied")
        booleanAdapter.toJson(writer, value.occupied)
        writer.name("is_public")
        booleanAdapter.toJson(writer, value.is_public)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("license_plate")
        nullableStringAdapter.toJson(writer, value.license_plate)
        writer.endObject()
    }
}
