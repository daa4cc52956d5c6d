/*
 * Converts AboutBuildingJson to and from a JSON object with the keys name, address, description
 * and gallery. The member adapters are fetched from Moshi once when this adapter is built, then
 * reused for every read and write. Parsing collects values into locals while scanning keys and
 * creates the data class only after endObject. A malformed or cut-off object therefore throws
 * before any instance exists.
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
class AboutBuildingJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AboutBuildingJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "address", "description", "gallery")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * The gallery adapter is requested for the parameterized type List<ImageJson>, so each array
   * element is parsed by the adapter Moshi has for ImageJson. A JSON null gives a null list, and
   * [] gives an empty one.
   */
  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "gallery")

  override fun toString(): String = "GeneratedJsonAdapter(AboutBuildingJson)"

  override fun fromJson(reader: JsonReader): AboutBuildingJson {
    var name: String? = null
    var nameSet = false
    var address: String? = null
    var addressSet = false
    var description: String? = null
    var descriptionSet = false
    var gallery: List<ImageJson>? = null
    var gallerySet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { name = nullableStringAdapter.fromJson(reader); nameSet = true }
        1 -> { address = nullableStringAdapter.fromJson(reader); addressSet = true }
        2 -> { description = nullableStringAdapter.fromJson(reader); descriptionSet = true }
        3 -> { gallery = nullableListOfImageJsonAdapter.fromJson(reader); gallerySet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested arrays and objects, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = AboutBuildingJson(
        name = name,
        address = address,
        description = description,
        gallery = gallery
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: AboutBuildingJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("gallery")
    nullableListOfImageJsonAdapter.toJson(writer, value_.gallery)
    writer.endObject()
  }
}
