/*
 * Reads and writes InvitationJson as a ten-key JSON object. Nested guests go through a
 * List<GuestJson> adapter, and the id through a boxed Long adapter. Three fields are required: id,
 * date_from and date_to make fromJson throw when their value is JSON null, as soon as it is read,
 * and when the key never appears, after endObject. The other seven stay null if missing, unknown
 * keys are skipped, and toJson writes all ten names in declaration order.
 */
package com.mitanix.component_invite.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class InvitationJsonJsonAdapter(moshi: Moshi) : JsonAdapter<InvitationJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "title_generated", "description", "additional_info_invite", "date_from", "date_to", "guests", "reception_uuid", "allow_parking")
    /**
     * The boxed Long class gives a nullable adapter, so an explicit null reaches the id branch as
     * null and is reported there by name.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType)
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
    /**
     * Types builds the List<GuestJson> type so that each element is read by the GuestJson adapter.
     * The list as a whole may be null.
     */
    private val listOfGuestJsonAdapter: JsonAdapter<List<GuestJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GuestJson::class.java))
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)

    override fun fromJson(reader: JsonReader): InvitationJson {
        var id: Long? = null
        var name: String? = null
        var title_generated: String? = null
        var description: String? = null
        var additional_info_invite: String? = null
        var date_from: String? = null
        var date_to: String? = null
        var guests: List<GuestJson>? = null
        var reception_uuid: String? = null
        var allow_parking: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // For example, {"id": null} throws here, naming id and its path, while {} passes
                // the loop and fails at the missing check after endObject.
                0 -> { id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader) }
                1 -> { name = stringAdapter.fromJson(reader) }
                2 -> { title_generated = stringAdapter.fromJson(reader) }
                3 -> { description = stringAdapter.fromJson(reader) }
                4 -> { additional_info_invite = stringAdapter.fromJson(reader) }
                // The dates are kept as raw strings and no format is checked here, so any non-null
                // string is accepted.
                5 -> { date_from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_from", "date_from", reader) }
                6 -> { date_to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_to", "date_to", reader) }
                7 -> { guests = listOfGuestJsonAdapter.fromJson(reader) }
                8 -> { reception_uuid = stringAdapter.fromJson(reader) }
                9 -> { allow_parking = booleanAdapter.fromJson(reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing checks run in argument order, so an object lacking both id and date_from
        // reports id.
        return InvitationJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            title_generated = title_generated,
            description = description,
            additional_info_invite = additional_info_invite,
            date_from = date_from ?: throw Util.missingProperty("date_from", "date_from", reader),
            date_to = date_to ?: throw Util.missingProperty("date_to", "date_to", reader),
            guests = guests,
            reception_uuid = reception_uuid,
            allow_parking = allow_parking
        )
    }

    override fun toJson(writer: JsonWriter, value_: InvitationJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("title_generated")
        stringAdapter.toJson(writer, value_.title_generated)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("additional_info_invite")
        stringAdapter.toJson(writer, value_.additional_info_invite)
        writer.name("date_from")
        stringAdapter.toJson(writer, value_.date_from)
        writer.name("date_to")
        stringAdapter.toJson(writer, value_.date_to)
        writer.name("guests")
        listOfGuestJsonAdapter.toJson(writer, value_.guests)
        writer.name("reception_uuid")
        stringAdapter.toJson(writer, value_.reception_uuid)
        writer.name("allow_parking")
        booleanAdapter.toJson(writer, value_.allow_parking)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InvitationJson)"
}
