/*
 * Reads and writes AboutArchitectJson as a JSON object with the keys name, company, quote and
 * image. The constructor looks up the member adapters once from the given Moshi instance, so one
 * adapter object can serve many calls. fromJson walks the object key by key, matches each name
 * against options and fills local variables. It builds the data class only after the closing
 * brace. toJson writes the four keys back in a fixed order.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class AboutArchitectJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AboutArchitectJson>() {
  /**
   * The order of keys here fixes the indexes that selectName returns below: 0 is name and 3 is
   * image.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "company", "quote", "image")

  /**
   * One String adapter is shared by name, company and quote.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java, emptySet(), "image")

  override fun toString(): String = "GeneratedJsonAdapter(AboutArchitectJson)"

  override fun fromJson(reader: JsonReader): AboutArchitectJson {
    var name: String? = null
    var nameSet = false
    var company: String? = null
    var companySet = false
    var quote: String? = null
    var quoteSet = false
    var image: ImageJson? = null
    var imageSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the last value wins. A key that never appears leaves its field
      // null, so {} gives an object with all four fields null.
      when (reader.selectName(options)) {
        0 -> { name = nullableStringAdapter.fromJson(reader); nameSet = true }
        1 -> { company = nullableStringAdapter.fromJson(reader); companySet = true }
        2 -> { quote = nullableStringAdapter.fromJson(reader); quoteSet = true }
        3 -> { image = nullableImageJsonAdapter.fromJson(reader); imageSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = AboutArchitectJson(
        name = name,
        company = company,
        quote = quote,
        image = image
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: AboutArchitectJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("company")
    nullableStringAdapter.toJson(writer, value_.company)
    writer.name("quote")
    nullableStringAdapter.toJson(writer, value_.quote)
    writer.name("image")
    nullableImageJsonAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
