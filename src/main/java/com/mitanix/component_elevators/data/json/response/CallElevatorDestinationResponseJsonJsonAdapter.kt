/*
 * Converts CallElevatorDestinationResponseJson to and from JSON with Moshi, treating it as an
 * object that carries no fields. Reading consumes and discards every member of the incoming object
 * and returns a fresh instance, while writing emits an empty object.
 */
package com.mitanix.component_elevators.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CallElevatorDestinationResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CallElevatorDestinationResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): CallElevatorDestinationResponseJson {
        reader.beginObject()
        while (reader.hasNext()) {
            // The options list holds no names, so selectName returns -1 for every key and leaves
            // that name unconsumed. skipName and skipValue then drop the pair, so {"id":5} still
            // yields an empty instance.
            when (reader.selectName(options)) {
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CallElevatorDestinationResponseJson()
    }

    override fun toJson(writer: JsonWriter, json: CallElevatorDestinationResponseJson?) {
        // Null cannot be written here, so callers who need null output must wrap the adapter with
        // nullSafe().
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("CallElevatorDestinationResponseJson").append(')')
    }
}
