/*
 * Converts LogItemJson to and from a JSON object keyed by its six property names. Reading walks
 * the object once and matches each key by index against the options table. It stores values in
 * nullable locals and checks that every property was seen only after endObject. Writing emits the
 * six keys in a fixed order. One string adapter serves all five string fields, and a map adapter
 * serves extras; both come from the Moshi instance at construction.
 */
package eu.dralania.sharrylogger.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("unused")
class LogItemJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LogItemJson>() {
  /**
   * The order of these names fixes the indices that selectName returns, and the when branches
   * below depend on it; for example, "level" is index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id",
      "subcomponent", "timestamp", "level", "message", "extras")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "user_id")

  private val mapAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "extras")

  /**
   * A key present with JSON null throws at once through unexpectedNull. A key never seen throws
   * missingProperty after the whole object is read. A key repeated in the input keeps its last
   * value.
   */
  override fun fromJson(reader: JsonReader): LogItemJson {
    var user_id: String? = null
    var subcomponent: String? = null
    var timestamp: String? = null
    var level: String? = null
    var message: String? = null
    var extras: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> user_id = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("user_id", "user_id", reader)
        1 -> subcomponent = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("subcomponent", "subcomponent", reader)
        2 -> timestamp = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("timestamp", "timestamp", reader)
        3 -> level = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("level", "level", reader)
        4 -> message = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("message", "message", reader)
        5 -> extras = mapAdapter.fromJson(reader) ?: throw
            unexpectedNull("extras", "extras", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader at the next key, so the loop
          // can continue.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LogItemJson(
        user_id = user_id ?: throw missingProperty("user_id", "user_id", reader),
        subcomponent = subcomponent ?: throw missingProperty("subcomponent", "subcomponent",
            reader),
        timestamp = timestamp ?: throw missingProperty("timestamp", "timestamp", reader),
        level = level ?: throw missingProperty("level", "level", reader),
        message = message ?: throw missingProperty("message", "message", reader),
        extras = extras ?: throw missingProperty("extras", "extras", reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: LogItemJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value.user_id)
    writer.name("subcomponent")
    stringAdapter.toJson(writer, value.subcomponent)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("level")
    stringAdapter.toJson(writer, value.level)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("extras")
    mapAdapter.toJson(writer, value.extras)
    writer.endObject()
  }

  /**
   * The capacity 33 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 11 for
   * "LogItemJson" and 1 for ")".
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LogItemJson").append(')') }
}
