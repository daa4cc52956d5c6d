/*
 * Converts LogsRequestJson to and from a JSON object with a single "logs" array. The whole array
 * goes through the adapter Moshi builds for List<LogItemJson>, which reads and writes each element
 * as a LogItemJson object.
 */
package eu.dralania.sharrylogger.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.dralania.sharrylogger.json.entity.LogItemJson
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("unused")
class SendLogsRequestJson_LogsRequestJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<SendLogsRequestJson.LogsRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("logs")

  private val logItemListAdapter: JsonAdapter<List<LogItemJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LogItemJson::class.java),
      emptySet(), "logs")

  /**
   * An empty "logs" array is accepted and yields an empty list. Only a null or absent "logs" value
   * throws: the first while reading, the second after endObject. Unknown keys are skipped.
   */
  override fun fromJson(reader: JsonReader): SendLogsRequestJson.LogsRequestJson {
    var logs: List<LogItemJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> logs = logItemListAdapter.fromJson(reader) ?: throw unexpectedNull("logs", "logs",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SendLogsRequestJson.LogsRequestJson(
        logs = logs ?: throw missingProperty("logs", "logs", reader)
    )
  }

  /**
   * A null value throws rather than being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: SendLogsRequestJson.LogsRequestJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("logs")
    logItemListAdapter.toJson(writer, value.logs)
    writer.endObject()
  }

  /**
   * The capacity 57 is 21 characters for "GeneratedJsonAdapter(", 35 for
   * "SendLogsRequestJson.LogsRequestJson" and 1 for ")".
   */
  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("SendLogsRequestJson.LogsRequestJson").append(')') }
}
