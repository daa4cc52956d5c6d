/*
 * Converts ReservationFrameCompanyOrUserJson to and from JSON as an object with name and uuid; one
 * String adapter serves both keys, and neither is required, so {} yields both null.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class ReservationFrameCompanyOrUserJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationFrameCompanyOrUserJson>() {
    /**
     * Index 0 is name and 1 is uuid, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "uuid")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)

    override fun fromJson(reader: JsonReader): ReservationFrameCompanyOrUserJson {
        var name: String? = null
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> { name = stringAdapter.fromJson(reader) }
                1 -> { uuid = stringAdapter.fromJson(reader) }
                -1 -> {
                    // Any other key is skipped with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key seen twice keeps its last value.
        return ReservationFrameCompanyOrUserJson(
            name = name,
            uuid = uuid
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReservationFrameCompanyOrUserJson?) {
        // A null top-level value is refused; wrap in nullSafe() to allow one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        // toJson writes name before uuid; null ones follow the writer's serializeNulls setting.
        stringAdapter.toJson(writer, value_.name)
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReservationFrameCompanyOrUserJson)"
}
