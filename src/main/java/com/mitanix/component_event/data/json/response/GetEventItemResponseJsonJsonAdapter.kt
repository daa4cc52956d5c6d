/*
 * Converts the single-event response between JSON and GetEventItemResponseJson with Moshi.
 * fromJson walks the object's names, matches each against options, and hands the "event" value to
 * the EventJson adapter taken from the given Moshi. Unknown names are skipped along with their
 * values. toJson writes the one field back through the same delegate adapter.
 */
package com.mitanix.component_event.data.json.response

import com.mitanix.component_event.data.json.entity.EventJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GetEventItemResponseJsonJsonAdapter(moshi: Moshi) :
        JsonAdapter<GetEventItemResponseJson>() {

    /**
     * selectName returns 0 for "event" and -1 for any other name, matching the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event")

    private val eventAdapter: JsonAdapter<EventJson> =
            moshi.adapter<EventJson>(EventJson::class.java, emptySet(), "event")

    override fun fromJson(reader: JsonReader): GetEventItemResponseJson {
        // Stays null until the key is read, so a missing key is caught after the loop.
        var event: EventJson? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once instead of leaving event unset.
                0 -> event = eventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event",
                        "event", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetEventItemResponseJson(
                event = event ?: throw Util.missingProperty("event", "event", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetEventItemResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        eventAdapter.toJson(writer, value.event)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("GetEventItemResponseJson").append(')')
    }
}
