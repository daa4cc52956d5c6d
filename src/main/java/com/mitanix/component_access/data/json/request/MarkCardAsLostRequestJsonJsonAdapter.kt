/*
 * Moshi adapter that reads and writes MarkCardAsLostRequestJson as a JSON object with a single
 * "state" string. fromJson records in a bitmask whether "state" was read. If it was, it calls the
 * primary constructor. If not, it calls Kotlin's synthetic defaults constructor so the declared
 * default still applies.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class MarkCardAsLostRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MarkCardAsLostRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("state")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "state")

  @Volatile
  private var cachedConstructor: Constructor<MarkCardAsLostRequestJson>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MarkCardAsLostRequestJson").append(')') }

  override fun fromJson(reader: JsonReader): MarkCardAsLostRequestJson {
    var state: String? = null
    // Every bit starts set; bit 0 stays set while "state" is absent and tells the defaults
    // constructor to use the default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          state = stringAdapter.fromJson(reader)
          if (state == null) {
            // A JSON null for "state" is rejected instead of being replaced by the default.
            throw JsonUtil.unexpectedNull("state", "state", reader)
          }
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bit 0 cleared is -2, so this branch runs only when "state" appeared in the input.
    if (mask0 == -2) {
      return MarkCardAsLostRequestJson(
        state = state!!
      )
    }
    // The reflective lookup is cached in a volatile field, so later calls reuse it and a race
    // between threads only repeats the lookup; the trailing null fills the marker parameter.
    val localConstructor = cachedConstructor ?: MarkCardAsLostRequestJson::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        cachedConstructor = it }
    return localConstructor.newInstance(
      state,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: MarkCardAsLostRequestJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    stringAdapter.toJson(writer, value.state)
    writer.endObject()
  }
}
