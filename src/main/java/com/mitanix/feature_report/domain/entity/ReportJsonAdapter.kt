/*
 * Reads and writes a Report as a JSON object whose only field is the number "id", with Moshi's
 * Long adapter handling the value itself. When reading, unknown fields are skipped, a JSON null id
 * throws unexpectedNull and an absent id throws missingProperty. When writing, a null Report
 * throws unless the adapter is wrapped with nullSafe().
 */
package com.mitanix.feature_report.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReportJsonAdapter(moshi: Moshi) : JsonAdapter<Report>() {

    private val options = JsonReader.Options.of("id")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): Report {
        reader.beginObject()
        var id: Long? = null

        while (reader.hasNext()) {
            // selectName gives 0 for "id", its index in options, and -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
            }
        }
        reader.endObject()

        return Report(id ?: throw Util.missingProperty("id", "id", reader))
    }

    override fun toJson(writer: JsonWriter, value: Report?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(Report)"
}
