/*
 * Converts GetVirtualCardNumberResponseJson to and from a JSON object with a required boolean
 * success and an optional string virtual_card_number. While the object is scanned, in any key
 * order, values are collected into local nullables. The data class is built only after endObject,
 * which is where a missing success is detected. toJson writes both keys on every call, success
 * first.
 */
package eu.dralania.sharryaccess.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetVirtualCardNumberResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetVirtualCardNumberResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success",
            "virtual_card_number")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "success")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "virtual_card_number")

    override fun fromJson(reader: JsonReader): GetVirtualCardNumberResponseJson {
        // This is a boxed Boolean so that null can mean the key has not been seen yet, which the
        // constructor call below turns into an error.
        var success: Boolean? = null
        var virtualCardNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                // A null or absent virtual_card_number is accepted and leaves the field null. A
                // repeated key overwrites the earlier value.
                1 -> virtualCardNumber = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetVirtualCardNumberResponseJson(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            virtual_card_number = virtualCardNumber
        )
    }

    override fun toJson(writer: JsonWriter, value: GetVirtualCardNumberResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("virtual_card_number")
        stringAdapter.toJson(writer, value.virtual_card_number)
        writer.endObject()
    }

    /**
     * 54 is the exact length of the built text: 21 for the prefix, 32 for the type name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(54) {
            append("GeneratedJsonAdapter(").append("GetVirtualCardNumberResponseJson").append(')') }
}
