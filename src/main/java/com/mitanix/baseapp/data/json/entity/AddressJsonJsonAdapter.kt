/*
 * Moshi adapter for AddressJson. fromJson matches each key against the six names in options and
 * stores the string in the slot at that key's index, then builds the object from the slots in
 * order. toJson writes all six fields in the same order. The order in options and the constructor
 * order must therefore stay aligned.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AddressJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AddressJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("street", "city", "zip", "country", "descnumber", "orientnumber")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "street")

    override fun fromJson(reader: JsonReader): AddressJson {
        // Slot i holds the value for name i of options. Absent keys stay null, and a repeated key
        // keeps its last value.
        val values = arrayOfNulls<String>(6)
        reader.beginObject()
        while (reader.hasNext()) {
            when (val index = reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name is
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> values[index] = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, {"city":"A","x":1} selects index 1 for city, skips x, and yields
        // AddressJson(city = "A") with every other field null.
        return AddressJson(values[0], values[1], values[2], values[3], values[4], values[5])
    }

    override fun toJson(writer: JsonWriter, value_: AddressJson?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("zip")
        stringAdapter.toJson(writer, value_.zip)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("descnumber")
        stringAdapter.toJson(writer, value_.descnumber)
        writer.name("orientnumber")
        stringAdapter.toJson(writer, value_.orientnumber)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AddressJson)"
}
