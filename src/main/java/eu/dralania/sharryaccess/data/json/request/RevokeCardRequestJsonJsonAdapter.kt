/*
 * Converts RevokeCardRequestJson to and from a JSON object with one required string field,
 * card_number; Moshi finds this adapter for the class by its name.
 */
package eu.dralania.sharryaccess.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RevokeCardRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RevokeCardRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("card_number")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "card_number")

  override fun fromJson(reader: JsonReader): RevokeCardRequestJson {
    var card_number: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched key in options, or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> {
          card_number = stringAdapter.fromJson(reader)
          // An explicit JSON null for card_number fails here, while an absent key is caught after
          // the loop.
          if (card_number == null) {
            throw Util.unexpectedNull("card_number", "card_number", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"other":1} skips the unknown key, leaves card_number unset and throws here as a
    // missing property.
    if (card_number == null) {
      throw Util.missingProperty("card_number", "card_number", reader)
    }
    return RevokeCardRequestJson(card_number)
  }

  override fun toJson(writer: JsonWriter, value_: RevokeCardRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("card_number")
    stringAdapter.toJson(writer, value_.card_number)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("RevokeCardRequestJson").append(')')
  }
}
