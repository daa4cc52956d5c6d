/*
 * Reads and writes a BinaryKeyJson as a JSON object with the keys binary_key and card_number, and
 * handles both values as nullable strings through one shared string adapter. fromJson scans the
 * object once and matches each name by index against the options table. It builds the value only
 * after endObject, so a key that never appears leaves its field null. toJson writes both keys in a
 * fixed order.
 */
package eu.dralania.sharryaccess.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BinaryKeyJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BinaryKeyJson>() {
    /**
     * The indexes 0 and 1 here must match the branches in fromJson, because reordering these names
     * changes which field each value is stored in.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("binary_key",
            "card_number")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "binaryKey")

    override fun fromJson(reader: JsonReader): BinaryKeyJson {
        var binaryKey: String? = null
        var cardNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> binaryKey = stringAdapter.fromJson(reader)
                1 -> cardNumber = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BinaryKeyJson(
            binaryKey = binaryKey,
            cardNumber = cardNumber
        )
    }

    override fun toJson(writer: JsonWriter, value: BinaryKeyJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("binary_key")
        stringAdapter.toJson(writer, value.binaryKey)
        writer.name("card_number")
        stringAdapter.toJson(writer, value.cardNumber)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("BinaryKeyJson").append(')') }
}
