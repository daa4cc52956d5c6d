/*
 * Converts CreateForumItemRequestJson to and from a JSON object with optional market and post
 * keys. Each key is handled by a nested Moshi adapter looked up once when this adapter is built. A
 * missing key never causes a failure; it just leaves that field null.
 */
package com.mitanix.component_forum.data.json.request

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class CreateForumItemRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateForumItemRequestJson>() {
  /**
   * selectName maps market to 0 and post to 1, matching the when branches; any other name gives
   * -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("market", "post")

  private val nullableMarketJsonAdapter: JsonAdapter<MarketJson?> = moshi.adapter(MarketJson::class.java, emptySet(), "market")

  private val nullablePostJsonAdapter: JsonAdapter<PostJson?> = moshi.adapter(PostJson::class.java, emptySet(), "post")

  override fun toString(): String = "GeneratedJsonAdapter(CreateForumItemRequestJson)"

  /**
   * With both keys absent the result is CreateForumItemRequestJson(null, null), and a repeated key
   * keeps the last value read.
   */
  override fun fromJson(reader: JsonReader): CreateForumItemRequestJson {
    var market: MarketJson? = null
    var marketSet = false
    var post: PostJson? = null
    var postSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { market = nullableMarketJsonAdapter.fromJson(reader); marketSet = true }
        1 -> { post = nullablePostJsonAdapter.fromJson(reader); postSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = CreateForumItemRequestJson(
        market = market,
        post = post
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: CreateForumItemRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in declaration order, whatever order they arrived in when read.
    writer.beginObject()
    writer.name("market")
    nullableMarketJsonAdapter.toJson(writer, value_.market)
    writer.name("post")
    nullablePostJsonAdapter.toJson(writer, value_.post)
    writer.endObject()
  }
}
