/*
 * Converts GetPlacesResponseJson to and from a JSON object with a single "places" key through
 * Moshi. fromJson hands the value to a list adapter built in the constructor, skips every other
 * key and throws if "places" is null or absent. toJson writes that one key back.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.component_about.data.json.entity.PlaceJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GetPlacesResponseJsonJsonAdapter(moshi: Moshi) :
        JsonAdapter<GetPlacesResponseJson>() {
    /**
     * With one name listed, selectName gives 0 for "places" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("places")

    private val placesAdapter: JsonAdapter<List<PlaceJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PlaceJson::class.java),
            emptySet(), "places")

    public override fun fromJson(reader: JsonReader): GetPlacesResponseJson {
        var places: List<PlaceJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here, while an empty array is accepted as an empty list.
                0 -> places = placesAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("places", "places", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped whole: {"places":[],"extra":{"a":1}} reads like
                    // {"places":[]}.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {} reaches here with places still null and throws missingProperty.
        return GetPlacesResponseJson(
            places = places ?: throw Util.missingProperty("places", "places", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: GetPlacesResponseJson?) {
        // A null value is refused; a nullSafe() wrapper is needed to write one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("places")
        placesAdapter.toJson(writer, value.places)
        writer.endObject()
    }

    public override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("GetPlacesResponseJson").append(')') }
}
