/*
 * Converts between GetBlackListedDevicesResponseJson and a JSON object with one "data" key, using
 * Moshi. The constructor gets a List<BlackListedDeviceJson> adapter from the given Moshi once, and
 * both fromJson and toJson hand the array to it. Reading checks nothing for null, so a missing
 * "data" key leaves the property null. Unknown keys are skipped.
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.BlackListedDeviceJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetBlackListedDevicesResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetBlackListedDevicesResponseJson>() {
    /**
     * selectName returns 0 for "data" and -1 for any other name, and the when below branches on
     * those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<List<BlackListedDeviceJson>> =
        moshi.adapter<List<BlackListedDeviceJson>>(
            Types.newParameterizedType(List::class.java, BlackListedDeviceJson::class.java),
            emptySet<Annotation?>(), "data"
        )

    override fun fromJson(reader: JsonReader): GetBlackListedDevicesResponseJson {
        reader.beginObject()
        var data: List<BlackListedDeviceJson>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // A repeated "data" key has already overwritten the earlier list by this point, so the
        // last one wins.
        reader.endObject()
        return GetBlackListedDevicesResponseJson(data)
    }

    override fun toJson(writer: JsonWriter, value: GetBlackListedDevicesResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("GetBlackListedDevicesResponseJson").append(')')
    }
}
