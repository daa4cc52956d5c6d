/*
 * Converts ReservationAddOnFieldJson to and from JSON, reading each known key into a nullable
 * local and building the object after the JSON object closes. A few shared adapters serve several
 * keys: one Int adapter for id, max, min and parentId, one String adapter for type and label. No
 * key is required, so an empty object gives a field with every value null. Nested fields are read
 * through a list adapter of the same type.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class ReservationAddOnFieldJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ReservationAddOnFieldJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "max", "min", "options", "type", "required", "label", "fields", "parentId")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType)
    /**
     * value may hold any JSON shape; Moshi's Object adapter gives maps, lists, strings, booleans
     * or Double for numbers, so 5 comes back as 5.0.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java)
    private val listOfReservationAddOnOptionJsonAdapter: JsonAdapter<List<ReservationAddOnOptionJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReservationAddOnOptionJson::class.java))
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java)
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType)
    /**
     * Child fields decode with this same type's adapter, so a tree of fields is read to whatever
     * depth the JSON has.
     */
    private val listOfReservationAddOnFieldJsonAdapter: JsonAdapter<List<ReservationAddOnFieldJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReservationAddOnFieldJson::class.java))

    override fun fromJson(reader: JsonReader): ReservationAddOnFieldJson {
        var id: Int? = null
        var value: Any? = null
        var max: Int? = null
        var min: Int? = null
        var options: List<ReservationAddOnOptionJson>? = null
        var type: String? = null
        var required: Boolean? = null
        var label: String? = null
        var fields: List<ReservationAddOnFieldJson>? = null
        var parentId: Int? = null
        // Tracks whether parentId appeared at all, so an absent key can be told apart from an
        // explicit null.
        var parentIdSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> { id = intAdapter.fromJson(reader) }
                1 -> { value = anyAdapter.fromJson(reader) }
                2 -> { max = intAdapter.fromJson(reader) }
                3 -> { min = intAdapter.fromJson(reader) }
                4 -> { options = listOfReservationAddOnOptionJsonAdapter.fromJson(reader) }
                5 -> { type = stringAdapter.fromJson(reader) }
                6 -> { required = booleanAdapter.fromJson(reader) }
                7 -> { label = stringAdapter.fromJson(reader) }
                8 -> { fields = listOfReservationAddOnFieldJsonAdapter.fromJson(reader) }
                9 -> { parentId = intAdapter.fromJson(reader); parentIdSet = true }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // parentId is left out of the constructor, so its default holds unless the key was read.
        var result = ReservationAddOnFieldJson(
            id = id,
            value = value,
            max = max,
            min = min,
            options = options,
            type = type,
            required = required,
            label = label,
            fields = fields
        )
        // When the key was present the copy overwrites parentId with the read value, null
        // included; e.g. "parentId": 4 gives 4, while no key keeps the default.
        if (parentIdSet) result = result.copy(parentId = parentId)
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ReservationAddOnFieldJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("value")
        anyAdapter.toJson(writer, value_.value)
        writer.name("max")
        intAdapter.toJson(writer, value_.max)
        writer.name("min")
        intAdapter.toJson(writer, value_.min)
        writer.name("options")
        listOfReservationAddOnOptionJsonAdapter.toJson(writer, value_.options)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("required")
        booleanAdapter.toJson(writer, value_.required)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("fields")
        listOfReservationAddOnFieldJsonAdapter.toJson(writer, value_.fields)
        writer.name("parentId")
        // parentId is always written, even when it came from the default rather than the JSON.
        intAdapter.toJson(writer, value_.parentId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReservationAddOnFieldJson)"
}
