/*
 * Converts EditInviteRequestJson to and from the JSON body sent when an invitation is edited,
 * matching the create-request adapter field for field. Keys are resolved by index through the
 * Options list, and values go through shared String, List<GuestJson> and Boolean adapters. Unknown
 * keys are skipped. date_from, date_to, guests and allow_parking must be present and non-null or
 * fromJson throws, while language and reception_uuid stay null when missing.
 */
package com.mitanix.component_invite.data.json.request

import com.mitanix.component_invite.data.json.entity.GuestJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class EditInviteRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<EditInviteRequestJson>() {
    /**
     * Indexes follow this order, from date_from at 0 to allow_parking at 5, and must stay in step
     * with the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date_from", "date_to", "guests", "language", "reception_uuid", "allow_parking")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
    private val listOfGuestJsonAdapter: JsonAdapter<List<GuestJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GuestJson::class.java))
    /**
     * The boxed class is requested so that a JSON null reaches the allowParking branch as null and
     * can be reported by name.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)

    override fun fromJson(reader: JsonReader): EditInviteRequestJson {
        var from: String? = null
        var to: String? = null
        var guests: List<GuestJson>? = null
        var language: String? = null
        var receptionUuid: String? = null
        var allowParking: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> { from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "date_from", reader) }
                1 -> { to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "date_to", reader) }
                // Each guest is read by the GuestJson adapter, whose fields are all optional, so
                // an element like {} is accepted. The list itself must not be null.
                2 -> { guests = listOfGuestJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guests", "guests", reader) }
                3 -> { language = stringAdapter.fromJson(reader) }
                4 -> { receptionUuid = stringAdapter.fromJson(reader) }
                5 -> { allowParking = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowParking", "allow_parking", reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing checks run top to bottom, so a body lacking both date_to and guests reports
        // the to property first.
        return EditInviteRequestJson(
            from = from ?: throw Util.missingProperty("from", "date_from", reader),
            to = to ?: throw Util.missingProperty("to", "date_to", reader),
            guests = guests ?: throw Util.missingProperty("guests", "guests", reader),
            language = language,
            receptionUuid = receptionUuid,
            allowParking = allowParking ?: throw Util.missingProperty("allowParking", "allow_parking", reader)
        )
    }

    /**
     * Writing does not check the required fields, because their non-null Kotlin types already
     * ensure each has a value.
     */
    override fun toJson(writer: JsonWriter, value_: EditInviteRequestJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date_from")
        stringAdapter.toJson(writer, value_.from)
        writer.name("date_to")
        stringAdapter.toJson(writer, value_.to)
        writer.name("guests")
        listOfGuestJsonAdapter.toJson(writer, value_.guests)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("reception_uuid")
        stringAdapter.toJson(writer, value_.receptionUuid)
        writer.name("allow_parking")
        booleanAdapter.toJson(writer, value_.allowParking)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EditInviteRequestJson)"
}
