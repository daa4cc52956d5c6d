/*
 * Converts GetMyInvitationListResponseJson to and from JSON with the keys paging and invitations,
 * and passes each value to a nested Moshi adapter. fromJson fills local variables as keys arrive,
 * in any order, then builds the object. paging must appear with a non-null value, while
 * invitations may be missing. toJson writes both keys in a fixed order.
 */
package com.mitanix.component_invite.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_invite.data.json.entity.InvitationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class GetMyInvitationListResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetMyInvitationListResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "invitations")
    private val pagingJsonAdapter: JsonAdapter<PagingJson?> = moshi.adapter(PagingJson::class.java)
    /**
     * Types.newParameterizedType builds List<InvitationJson>, so Moshi returns a list adapter
     * whose elements use InvitationJson's adapter.
     */
    private val listOfInvitationJsonAdapter: JsonAdapter<List<InvitationJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, InvitationJson::class.java))

    override fun fromJson(reader: JsonReader): GetMyInvitationListResponseJson {
        var paging: PagingJson? = null
        var invitations: List<InvitationJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A paging key whose value reads as null fails here with Util.unexpectedNull,
                // rather than later as a missing property.
                0 -> { paging = pagingJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging", reader) }
                1 -> { invitations = listOfInvitationJsonAdapter.fromJson(reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is reached only after endObject. An object without a paging key, such as
        // {"invitations": []}, throws Util.missingProperty here.
        return GetMyInvitationListResponseJson(
            paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
            invitations = invitations
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetMyInvitationListResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingJsonAdapter.toJson(writer, value_.paging)
        writer.name("invitations")
        listOfInvitationJsonAdapter.toJson(writer, value_.invitations)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetMyInvitationListResponseJson)"
}
