/*
 * Reads and writes AccessCardGenericResponseJson as a JSON object whose only field, success, must
 * be present and non-null; other keys are skipped.
 */
package eu.dralania.sharryaccess.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccessCardGenericResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<AccessCardGenericResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  override fun fromJson(reader: JsonReader): AccessCardGenericResponseJson {
    var success: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is success, the only name in options; every other key yields -1.
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader)
          // A literal null fails here; {} gets through the loop and fails below as missing.
          if (success == null) {
            throw Util.unexpectedNull("success", "success", reader)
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
    // success is a Boolean? only so that a missing key can be told apart from false.
    if (success == null) {
      throw Util.missingProperty("success", "success", reader)
    }
    return AccessCardGenericResponseJson(success)
  }

  override fun toJson(writer: JsonWriter, value_: AccessCardGenericResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("AccessCardGenericResponseJson").append(')')
  }
}
