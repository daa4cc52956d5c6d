/*
 * Reads and writes a response object whose only known key is about, and passes that value to the
 * adapter Moshi holds for AboutJson. Any other key is skipped, and a missing or null about throws.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.component_about.data.json.entity.AboutJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetAboutResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetAboutResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("about")

  /**
   * The type is non-null, but the ?: in fromJson covers a JSON null that this adapter returns.
   */
  private val aboutJsonAdapter: JsonAdapter<AboutJson> = moshi.adapter(AboutJson::class.java, emptySet(), "about")

  override fun toString(): String = "GeneratedJsonAdapter(GetAboutResponseJson)"

  override fun fromJson(reader: JsonReader): GetAboutResponseJson {
    var about: AboutJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> about = aboutJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("about", "about", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Needed in this order because selectName leaves an unmatched name unread.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"status":1} skips status and then throws missingProperty for about, with the
    // reader's path in the message.
    var result = GetAboutResponseJson(
        about = about ?: throw Util.missingProperty("about", "about", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetAboutResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("about")
    aboutJsonAdapter.toJson(writer, value_.about)
    writer.endObject()
  }
}
