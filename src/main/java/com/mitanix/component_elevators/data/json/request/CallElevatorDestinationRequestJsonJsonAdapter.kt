/*
 * Moshi JSON adapter for the elevator call request, reading and writing its two Long floor fields
 * under their snake_case names. fromJson matches names against a fixed options table, so the index
 * order there must match the when branches, and it requires both fields. toJson writes them in a
 * fixed order through one shared Long adapter.
 */
package com.mitanix.component_elevators.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CallElevatorDestinationRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CallElevatorDestinationRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("source_floor", "destination_floor")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "source_floor")

    override fun fromJson(reader: JsonReader): CallElevatorDestinationRequestJson {
        var sourceFloor: Long? = null
        var destinationFloor: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for source_floor, 1 for destination_floor and -1 for any other
            // name, whose value is skipped; a repeated key overwrites the earlier value. For
            // example, {"source_floor":3,"destination_floor":7,"x":1} yields floors 3 and 7.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null fails here, while a key that never appears fails below as
                // a missing property.
                0 -> sourceFloor = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "source_floor", "source_floor", reader
                    )

                1 -> destinationFloor = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "destination_floor", "destination_floor", reader
                    )
            }
        }
        reader.endObject()
        return CallElevatorDestinationRequestJson(
            source_floor = sourceFloor ?: throw Util.missingProperty(
                "source_floor", "source_floor", reader
            ),
            destination_floor = destinationFloor ?: throw Util.missingProperty(
                "destination_floor", "destination_floor", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: CallElevatorDestinationRequestJson?) {
        // Null values are rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source_floor")
        longAdapter.toJson(writer, value.source_floor)
        writer.name("destination_floor")
        longAdapter.toJson(writer, value.destination_floor)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("CallElevatorDestinationRequestJson")
            .append(')')
    }
}
