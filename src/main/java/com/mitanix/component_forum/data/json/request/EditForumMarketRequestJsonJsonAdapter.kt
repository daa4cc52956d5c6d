/*
 * Converts EditForumMarketRequestJson to and from a JSON object whose single market key is
 * mandatory. The nested value goes through a MarketJson adapter obtained once from Moshi. Extra
 * keys are skipped.
 */
package com.mitanix.component_forum.data.json.request

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class EditForumMarketRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditForumMarketRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("market")

  private val marketJsonAdapter: JsonAdapter<MarketJson> = moshi.adapter(MarketJson::class.java, emptySet(), "market")

  override fun toString(): String = "GeneratedJsonAdapter(EditForumMarketRequestJson)"

  /**
   * Both failure paths throw from Util. A market value that the nested adapter reads as null trips
   * unexpectedNull at once. An object with no market key trips missingProperty only after
   * endObject.
   */
  override fun fromJson(reader: JsonReader): EditForumMarketRequestJson {
    var market: MarketJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> market = marketJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("market", "market", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = EditForumMarketRequestJson(
        market = market ?: throw Util.missingProperty("market", "market", reader)
    )
    return result
  }

  /**
   * Throws for a null instance; otherwise writes {"market": ...}, with the nested adapter
   * producing the value.
   */
  override fun toJson(writer: JsonWriter, value_: EditForumMarketRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("market")
    marketJsonAdapter.toJson(writer, value_.market)
    writer.endObject()
  }
}
