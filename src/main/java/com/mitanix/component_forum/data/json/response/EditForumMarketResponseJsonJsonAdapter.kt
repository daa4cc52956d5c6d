/*
 * Converts EditForumMarketResponseJson to and from a JSON object with a single required
 * forum_market key. The nested value goes through a MarketJson adapter taken once from Moshi, and
 * unknown keys are skipped.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class EditForumMarketResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditForumMarketResponseJson>() {
  /**
   * Only the exact name forum_market matches index 0; a name such as market returns -1 and is
   * discarded.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("forum_market")

  private val marketJsonAdapter: JsonAdapter<MarketJson> = moshi.adapter(MarketJson::class.java, emptySet(), "forum_market")

  override fun toString(): String = "GeneratedJsonAdapter(EditForumMarketResponseJson)"

  /**
   * Example: {"forum_market": null} throws via unexpectedNull if the nested adapter reads null,
   * and {} reaches endObject and then throws via missingProperty.
   */
  override fun fromJson(reader: JsonReader): EditForumMarketResponseJson {
    var forum_market: MarketJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> forum_market = marketJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forum_market", "forum_market", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = EditForumMarketResponseJson(
        forum_market = forum_market ?: throw Util.missingProperty("forum_market", "forum_market", reader)
    )
    return result
  }

  /**
   * Throws for a null instance; otherwise writes one name and its nested value.
   */
  override fun toJson(writer: JsonWriter, value_: EditForumMarketResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum_market")
    marketJsonAdapter.toJson(writer, value_.forum_market)
    writer.endObject()
  }
}
