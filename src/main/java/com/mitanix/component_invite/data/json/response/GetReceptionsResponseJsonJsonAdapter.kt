/*
 * Maps GetReceptionsResponseJson to and from a JSON object whose only known key is receptions,
 * which is read and written through a list adapter for ReceptionJson. Other keys are skipped. A
 * missing receptions key leaves the list null instead of failing.
 */
package com.mitanix.component_invite.data.json.response

import com.mitanix.component_invite.data.json.entity.ReceptionJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class GetReceptionsResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetReceptionsResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("receptions")
    private val listOfReceptionJsonAdapter: JsonAdapter<List<ReceptionJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReceptionJson::class.java))

    override fun fromJson(reader: JsonReader): GetReceptionsResponseJson {
        var receptions: List<ReceptionJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If receptions appears twice, the later value replaces the earlier one.
            when (reader.selectName(this.options)) {
                0 -> { receptions = listOfReceptionJsonAdapter.fromJson(reader) }
                -1 -> {
                    // selectName does not consume a name it fails to match, so skipName has to
                    // come before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetReceptionsResponseJson(
            receptions = receptions
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetReceptionsResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written even for a null list; the writer's serializeNulls setting decides
        // whether it appears in the output.
        writer.name("receptions")
        listOfReceptionJsonAdapter.toJson(writer, value_.receptions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetReceptionsResponseJson)"
}
