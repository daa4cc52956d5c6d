/*
 * Moshi adapter for LocationJson that recurses through sub_locations. The list adapter fetched in
 * the constructor passes each element back to Moshi's LocationJson adapter, so nested locations
 * are read and written level by level. fromJson requires id and skips unknown keys; toJson writes
 * id, name and sub_locations in that order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocationJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LocationJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "sub_locations")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * The list's element type is LocationJson itself, so this lookup refers back to the type this
     * adapter handles.
     */
    private val listAdapter: JsonAdapter<List<LocationJson>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, LocationJson::class.java), emptySet(), "sub_locations")

    override fun fromJson(reader: JsonReader): LocationJson {
        var id: Long? = null
        var name: String? = null
        var subLocations: List<LocationJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                // An absent sub_locations key leaves the field null, not an empty list.
                2 -> subLocations = listAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":1,"sub_locations":[{"id":2}]} gives LocationJson(1, null,
        // [LocationJson(2, null, null)]).
        return LocationJson(id ?: throw Util.missingProperty("id", "id", reader), name, subLocations)
    }

    override fun toJson(writer: JsonWriter, value_: LocationJson?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("sub_locations")
        listAdapter.toJson(writer, value_.sub_locations)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LocationJson)"
}
