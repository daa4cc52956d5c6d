/*
 * Converts GetGuideDetailResponseJson to and from an object with the single key guide, delegating
 * the nested object to Moshi's adapter for GuideJson. Unknown keys are skipped and nothing is
 * required.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.component_about.data.json.entity.GuideJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetGuideDetailResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetGuideDetailResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("guide")

  /**
   * The nullable type means a JSON null for guide is stored as null instead of raising an error.
   */
  private val nullableGuideJsonAdapter: JsonAdapter<GuideJson?> = moshi.adapter(GuideJson::class.java, emptySet(), "guide")

  override fun toString(): String = "GeneratedJsonAdapter(GetGuideDetailResponseJson)"

  override fun fromJson(reader: JsonReader): GetGuideDetailResponseJson {
    var guide: GuideJson? = null
    var guideSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { guide = nullableGuideJsonAdapter.fromJson(reader); guideSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the unknown key's name and then its value, since selectName did not consume the
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both {} and {"guide":null} reach this point with guide = null.
    var result = GetGuideDetailResponseJson(
        guide = guide
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetGuideDetailResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guide")
    nullableGuideJsonAdapter.toJson(writer, value_.guide)
    writer.endObject()
  }
}
