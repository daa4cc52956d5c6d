/*
 * Unwraps the detail response by reading the object and handing the value of its canteen key to
 * the CanteenJson adapter that Moshi supplies. Other keys are skipped, and toJson writes the
 * single key back.
 */
package com.mitanix.component_canteen.data.json.response

import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetCanteenDetailResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetCanteenDetailResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("canteen")

  private val canteenJsonAdapter: JsonAdapter<CanteenJson> = moshi.adapter(CanteenJson::class.java, emptySet(), "canteen")

  override fun toString(): String = "GeneratedJsonAdapter(GetCanteenDetailResponseJson)"

  override fun fromJson(reader: JsonReader): GetCanteenDetailResponseJson {
    var canteen: CanteenJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for canteen throws a JsonDataException rather than producing an empty
        // wrapper.
        0 -> canteen = canteenJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canteen", "canteen", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = GetCanteenDetailResponseJson(
        canteen = canteen ?: throw Util.missingProperty("canteen", "canteen", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetCanteenDetailResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("canteen")
    canteenJsonAdapter.toJson(writer, value_.canteen)
    writer.endObject()
  }
}
