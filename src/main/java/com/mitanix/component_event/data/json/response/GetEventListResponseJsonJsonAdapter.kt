/*
 * Converts the event-list response between JSON and GetEventListResponseJson with Moshi. fromJson
 * selects each name against options and delegates "paging" to the PagingJson adapter and "events"
 * to a List<EventJson> adapter, both taken from the given Moshi. Unknown names are skipped with
 * their values. Both fields must be present and non-null, or parsing throws. toJson writes paging
 * first, then events.
 */
package com.mitanix.component_event.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_event.data.json.entity.EventJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GetEventListResponseJsonJsonAdapter(moshi: Moshi) :
        JsonAdapter<GetEventListResponseJson>() {

    /**
     * selectName returns 0 for "paging", 1 for "events" and -1 for anything else, matching the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "events")

    private val pagingAdapter: JsonAdapter<PagingJson> =
            moshi.adapter<PagingJson>(PagingJson::class.java, emptySet(), "paging")

    /**
     * The parameterized List<EventJson> type lets Moshi supply a list adapter that parses each
     * element with the EventJson adapter.
     */
    private val eventsAdapter: JsonAdapter<List<EventJson>> =
            moshi.adapter<List<EventJson>>(Types.newParameterizedType(List::class.java,
                    EventJson::class.java), emptySet(), "events")

    override fun fromJson(reader: JsonReader): GetEventListResponseJson {
        var paging: PagingJson? = null
        var events: List<EventJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging",
                        "paging", reader)

                1 -> events = eventsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events",
                        "events", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after the whole object has been read, so the keys may come in any
        // order. When both keys are absent, the error names paging, because it is checked first.
        return GetEventListResponseJson(
                paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
                events = events ?: throw Util.missingProperty("events", "events", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetEventListResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value.paging)
        writer.name("events")
        eventsAdapter.toJson(writer, value.events)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("GetEventListResponseJson").append(')')
    }
}
