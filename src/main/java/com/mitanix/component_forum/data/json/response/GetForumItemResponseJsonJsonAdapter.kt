/*
 * Converts GetForumItemResponseJson to and from a JSON object with four optional keys. Each key is
 * routed to a nested Moshi adapter looked up once when this adapter is built. Reading accepts the
 * keys in any order, ignores unknown ones and leaves any absent key null, so {} decodes to an
 * instance with all four parts null. Writing passes all four names to the writer in a fixed order.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.NewsJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetForumItemResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetForumItemResponseJson>() {
  /**
   * Option indices 0 to 3 must stay aligned with the when branches in fromJson. Reordering the
   * names here without updating the branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("forum_market", "forum_post", "news", "offer")

  private val nullableMarketJsonAdapter: JsonAdapter<MarketJson?> = moshi.adapter(MarketJson::class.java, emptySet(), "forum_market")

  private val nullablePostJsonAdapter: JsonAdapter<PostJson?> = moshi.adapter(PostJson::class.java, emptySet(), "forum_post")

  private val nullableNewsJsonAdapter: JsonAdapter<NewsJson?> = moshi.adapter(NewsJson::class.java, emptySet(), "news")

  private val nullableSpecialOfferJsonAdapter: JsonAdapter<SpecialOfferJson?> = moshi.adapter(SpecialOfferJson::class.java, emptySet(), "offer")

  override fun toString(): String = "GeneratedJsonAdapter(GetForumItemResponseJson)"

  /**
   * Example: {"news": {...}, "forum_post": {...}} sets news and forum_post and leaves forum_market
   * and offer null. A second news key would overwrite the first.
   */
  override fun fromJson(reader: JsonReader): GetForumItemResponseJson {
    var forum_market: MarketJson? = null
    var forum_marketSet = false
    var forum_post: PostJson? = null
    var forum_postSet = false
    var news: NewsJson? = null
    var newsSet = false
    var offer: SpecialOfferJson? = null
    var offerSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { forum_market = nullableMarketJsonAdapter.fromJson(reader); forum_marketSet = true }
        1 -> { forum_post = nullablePostJsonAdapter.fromJson(reader); forum_postSet = true }
        2 -> { news = nullableNewsJsonAdapter.fromJson(reader); newsSet = true }
        3 -> { offer = nullableSpecialOfferJsonAdapter.fromJson(reader); offerSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the caller's reader sits just past this object.
    reader.endObject()
    var result = GetForumItemResponseJson(
        forum_market = forum_market,
        forum_post = forum_post,
        news = news,
        offer = offer
    )
    return result
  }

  /**
   * Throws for a null instance, while null parts go to their nested adapters unchanged.
   */
  override fun toJson(writer: JsonWriter, value_: GetForumItemResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum_market")
    nullableMarketJsonAdapter.toJson(writer, value_.forum_market)
    writer.name("forum_post")
    nullablePostJsonAdapter.toJson(writer, value_.forum_post)
    writer.name("news")
    nullableNewsJsonAdapter.toJson(writer, value_.news)
    writer.name("offer")
    nullableSpecialOfferJsonAdapter.toJson(writer, value_.offer)
    writer.endObject()
  }
}
