/*
 * Reads and writes CreateEditReservationAddOnFieldJson for Moshi. id is required, value has no
 * fixed type, and fields is a list of the same type. The list delegate therefore calls back into
 * this adapter for each child, to whatever depth the JSON nests. Unknown keys are skipped, and
 * toJson always writes the three names.
 */
package com.mitanix.component_reservation.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.Serializable

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class CreateEditReservationAddOnFieldJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CreateEditReservationAddOnFieldJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "fields")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType)
    /**
     * The Any delegate turns JSON into plain values: objects become maps, arrays become lists,
     * numbers become Double, and strings, booleans and null come through as they are. For example,
     * a value of 3 reads back as 3.0. When writing, it picks the adapter from the value's runtime
     * class.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java)
    /**
     * The elements are this same type, so reading one entry recurses through this class; an error
     * deep in a child fails the whole outer object.
     */
    private val listOfCreateEditReservationAddOnFieldJsonAdapter: JsonAdapter<List<CreateEditReservationAddOnFieldJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CreateEditReservationAddOnFieldJson::class.java))

    override fun fromJson(reader: JsonReader): CreateEditReservationAddOnFieldJson {
        var id: Int? = null
        var value: Any? = null
        var fields: List<CreateEditReservationAddOnFieldJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // id is read as Int; an explicit null fails here, before the object is finished.
                0 -> { id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader) }
                // A null value is accepted and stored as null.
                1 -> { value = anyAdapter.fromJson(reader) }
                2 -> { fields = listOfCreateEditReservationAddOnFieldJsonAdapter.fromJson(reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id is reported only after endObject, once the rest of the object has been
        // read.
        return CreateEditReservationAddOnFieldJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            value = value,
            fields = fields
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateEditReservationAddOnFieldJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("value")
        // The runtime type of value decides how it is written, so a map is written as an object
        // and a list as an array.
        anyAdapter.toJson(writer, value_.value)
        writer.name("fields")
        listOfCreateEditReservationAddOnFieldJsonAdapter.toJson(writer, value_.fields)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CreateEditReservationAddOnFieldJson)"
}
