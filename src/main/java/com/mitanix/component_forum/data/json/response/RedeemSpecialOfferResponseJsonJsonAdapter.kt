/*
 * Maps RedeemSpecialOfferResponseJson to and from a JSON object whose only known key is "offer".
 * Unlike the required-field adapters, reading never throws for a missing or null offer; either
 * case leaves the field null. Unknown keys are skipped, and toJson always writes the "offer" name.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class RedeemSpecialOfferResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RedeemSpecialOfferResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("offer")

  private val nullableSpecialOfferJsonAdapter: JsonAdapter<SpecialOfferJson?> = moshi.adapter(SpecialOfferJson::class.java, emptySet(), "offer")

  override fun toString(): String = "GeneratedJsonAdapter(RedeemSpecialOfferResponseJson)"

  override fun fromJson(reader: JsonReader): RedeemSpecialOfferResponseJson {
    var offer: SpecialOfferJson? = null
    var offerSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { offer = nullableSpecialOfferJsonAdapter.fromJson(reader); offerSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both an absent key and an explicit JSON null end up here as offer = null, so callers cannot
    // tell them apart from the result.
    var result = RedeemSpecialOfferResponseJson(
        offer = offer
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: RedeemSpecialOfferResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offer")
    nullableSpecialOfferJsonAdapter.toJson(writer, value_.offer)
    writer.endObject()
  }
}
