/*
 * Converts GetSaltoBinaryKeyResponseJson to and from a JSON object whose only expected key, data,
 * holds a nested object. Reading and writing of that nested object is handed to the BinaryKeyJson
 * adapter obtained from Moshi, so that adapter's key rules apply inside it. Any other top-level
 * key is skipped.
 */
package eu.dralania.sharryaccess.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetSaltoBinaryKeyResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetSaltoBinaryKeyResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val binaryKeyJsonAdapter: JsonAdapter<BinaryKeyJson> = moshi.adapter(BinaryKeyJson::class.java,
            emptySet(), "data")

    override fun fromJson(reader: JsonReader): GetSaltoBinaryKeyResponseJson {
        var data_: BinaryKeyJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // data is required and non-null. A JSON null here throws immediately, and if the
                // key never appears, missingProperty is thrown after endObject.
                0 -> data_ = binaryKeyJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetSaltoBinaryKeyResponseJson(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetSaltoBinaryKeyResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        binaryKeyJsonAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * 51 is the exact length of the built text: 21 for the prefix, 29 for the type name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("GetSaltoBinaryKeyResponseJson").append(')') }
}
