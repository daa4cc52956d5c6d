/*
 * Parses and writes AccessCardJson with keys that match its property names. Three string fields
 * share one nullable string adapter, and user_id uses a boxed Long adapter so it can hold null.
 * Only is_card_active is checked: it must be present and non-null, while the other fields stay
 * null when absent or null.
 */
package eu.dralania.sharryaccess.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccessCardJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AccessCardJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("virtual_card_number",
      "is_card_active", "card_state", "user_id", "created_at")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "virtual_card_number")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "is_card_active")

  /**
   * javaObjectType asks for java.lang.Long instead of the primitive long, whose adapter would
   * reject a JSON null.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "user_id")

  override fun fromJson(reader: JsonReader): AccessCardJson {
    var virtual_card_number: String? = null
    var is_card_active: Boolean? = null
    var card_state: String? = null
    var user_id: Long? = null
    var created_at: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes follow the order of names in options, so 0 is virtual_card_number and 4 is
      // created_at; reordering options means renumbering these branches.
      when (reader.selectName(options)) {
        0 -> virtual_card_number = stringAdapter.fromJson(reader)
        1 -> {
          is_card_active = booleanAdapter.fromJson(reader)
          if (is_card_active == null) {
            throw Util.unexpectedNull("is_card_active", "is_card_active", reader)
          }
        }
        2 -> card_state = stringAdapter.fromJson(reader)
        // user_id ends up null both for an explicit JSON null and for an absent key.
        3 -> user_id = longAdapter.fromJson(reader)
        4 -> created_at = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"virtual_card_number":"A1"} leaves is_card_active unset and throws here, even
    // though the nullable fields would be accepted.
    if (is_card_active == null) {
      throw Util.missingProperty("is_card_active", "is_card_active", reader)
    }
    return AccessCardJson(
        virtual_card_number = virtual_card_number,
        is_card_active = is_card_active,
        card_state = card_state,
        user_id = user_id,
        created_at = created_at
    )
  }

  /**
   * Keys are written in the same order as in options, and null values are handed to the nullable
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value_: AccessCardJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("virtual_card_number")
    stringAdapter.toJson(writer, value_.virtual_card_number)
    writer.name("is_card_active")
    booleanAdapter.toJson(writer, value_.is_card_active)
    writer.name("card_state")
    stringAdapter.toJson(writer, value_.card_state)
    writer.name("user_id")
    longAdapter.toJson(writer, value_.user_id)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.created_at)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("AccessCardJson").append(')')
  }
}
