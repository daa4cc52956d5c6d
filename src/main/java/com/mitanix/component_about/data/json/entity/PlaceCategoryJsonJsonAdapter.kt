/*
 * Converts PlaceCategoryJson to and from a JSON object with the keys id, name, description and
 * icon. fromJson reads the keys in any order into locals and builds the object only after the
 * closing brace, so a missing required key is found at the end. toJson writes all four keys in a
 * fixed order.
 */
package com.mitanix.component_about.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class PlaceCategoryJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlaceCategoryJson>() {
  /**
   * Each position here is a case number in fromJson: 0 is id, 1 is name, 2 is description and 3 is
   * icon. Reordering this list means renumbering those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "icon")

  /**
   * The boxed Long type lets a JSON null reach fromJson as null, so fromJson can report it by the
   * name id.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

  override fun toString(): String = "GeneratedJsonAdapter(PlaceCategoryJson)"

  override fun fromJson(reader: JsonReader): PlaceCategoryJson {
    var id: Long? = null
    var name: String? = null
    var description: String? = null
    var descriptionSet = false
    var icon: String? = null
    var iconSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for id or name throws here at once. A key that appears twice keeps its
        // last value.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> { description = nullableStringAdapter.fromJson(reader); descriptionSet = true }
        3 -> { icon = nullableStringAdapter.fromJson(reader); iconSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"name":"Food"} gets through the loop, then fails here with missingProperty for id;
    // description and icon would have stayed null.
    var result = PlaceCategoryJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        icon = icon
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: PlaceCategoryJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
