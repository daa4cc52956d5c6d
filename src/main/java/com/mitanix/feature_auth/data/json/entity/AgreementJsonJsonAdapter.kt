/*
 * Moshi adapter for an agreement text: fromJson fills four optional strings from matching names
 * and skips the rest, and toJson writes all four back in a fixed order.
 */
package com.mitanix.feature_auth.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AgreementJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AgreementJson>() {
  /**
   * The index order here matches the branches 0 to 3 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "content", "popup_title",
      "popup_message")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * No field is required: {} reads as an AgreementJson with all four values null, and a JSON null
   * is kept as null.
   */
  override fun fromJson(reader: JsonReader): AgreementJson {
    var name: String? = null
    var content: String? = null
    var popupTitle: String? = null
    var popupMessage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> content = nullableStringAdapter.fromJson(reader)
        // The snake_case names are read into camelCase locals, which are mapped back to
        // popup_title and popup_message when the object is built.
        2 -> popupTitle = nullableStringAdapter.fromJson(reader)
        3 -> popupMessage = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AgreementJson(
        name = name,
        content = content,
        popup_title = popupTitle,
        popup_message = popupMessage
    )
  }

  override fun toJson(writer: JsonWriter, value_: AgreementJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    // Null values are passed to the writer as JSON null, and its serializeNulls setting decides
    // whether the name is kept.
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("popup_title")
    nullableStringAdapter.toJson(writer, value_.popup_title)
    writer.name("popup_message")
    nullableStringAdapter.toJson(writer, value_.popup_message)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AgreementJson)"
}
