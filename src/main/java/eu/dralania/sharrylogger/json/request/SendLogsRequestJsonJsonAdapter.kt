/*
 * Converts SendLogsRequestJson to and from a JSON object whose single "data" key holds the nested
 * logs object. It hands that nested value to the adapter Moshi supplies for LogsRequestJson.
 */
package eu.dralania.sharrylogger.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("unused")
class SendLogsRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SendLogsRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val logsRequestAdapter: JsonAdapter<SendLogsRequestJson.LogsRequestJson> =
      moshi.adapter(SendLogsRequestJson.LogsRequestJson::class.java,
      emptySet(), "data")

  /**
   * Unknown keys are skipped. A "data" key holding JSON null throws at once, and an object without
   * "data" throws missingProperty after endObject.
   */
  override fun fromJson(reader: JsonReader): SendLogsRequestJson {
    var data_: SendLogsRequestJson.LogsRequestJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data_ = logsRequestAdapter.fromJson(reader) ?: throw unexpectedNull("data_",
            "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SendLogsRequestJson(
        data = data_ ?: throw missingProperty("data_", "data", reader)
    )
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: SendLogsRequestJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    logsRequestAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * The capacity 41 is 21 characters for "GeneratedJsonAdapter(", 19 for "SendLogsRequestJson" and
   * 1 for ")".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SendLogsRequestJson").append(')') }
}
