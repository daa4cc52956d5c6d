/*
 * Maps CardDetailJson to and from a JSON object through Moshi. fromJson reads keys in any order
 * into nullable locals and builds the object only after the closing brace, so no key is required
 * and an absent key leaves its property null. toJson writes all nine names in one fixed order. The
 * delegate adapters are looked up once when the adapter is built and reused by every call.
 */
package com.mitanix.component_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardDetailJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CardDetailJson>() {
  /**
   * selectName returns the position of a name in this list, so this order must match the numbered
   * branches in fromJson; for example "device" is at index 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "card_number", "type",
      "state", "provider", "facility_code", "device", "serial_number", "created_at")

  /**
   * One String adapter is shared by all seven text properties, not only uuid.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "uuid")

  /**
   * device and serial_number accept any JSON shape, so their values are stored without a type
   * check.
   */
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter<Any?>(Any::class.java, emptySet(),
      "device")

  override fun fromJson(reader: JsonReader): CardDetailJson {
    var uuid: String? = null
    var card_number: String? = null
    var type: String? = null
    var state: String? = null
    var provider: String? = null
    var facility_code: String? = null
    var device: Any? = null
    var serial_number: Any? = null
    var created_at: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name met twice overwrites the earlier value, since each branch just reassigns its local,
      // and values are stored without a null check.
      when (reader.selectName(options)) {
        0 -> uuid = stringAdapter.fromJson(reader)
        1 -> card_number = stringAdapter.fromJson(reader)
        2 -> type = stringAdapter.fromJson(reader)
        3 -> state = stringAdapter.fromJson(reader)
        4 -> provider = stringAdapter.fromJson(reader)
        5 -> facility_code = stringAdapter.fromJson(reader)
        6 -> device = anyAdapter.fromJson(reader)
        7 -> serial_number = anyAdapter.fromJson(reader)
        8 -> created_at = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CardDetailJson(
        uuid = uuid,
        card_number = card_number,
        type = type,
        state = state,
        provider = provider,
        facility_code = facility_code,
        device = device,
        serial_number = serial_number,
        created_at = created_at
    )
  }

  override fun toJson(writer: JsonWriter, value: CardDetailJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("card_number")
    stringAdapter.toJson(writer, value.card_number)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("state")
    stringAdapter.toJson(writer, value.state)
    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)
    writer.name("facility_code")
    stringAdapter.toJson(writer, value.facility_code)
    writer.name("device")
    anyAdapter.toJson(writer, value.device)
    writer.name("serial_number")
    anyAdapter.toJson(writer, value.serial_number)
    writer.name("created_at")
    stringAdapter.toJson(writer, value.created_at)
    writer.endObject()
  }

  /**
   * The capacity 36 is the exact length of the text: 21 for the prefix, 14 for the class name and
   * 1 for the bracket.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CardDetailJson").append(')')
    }
}
