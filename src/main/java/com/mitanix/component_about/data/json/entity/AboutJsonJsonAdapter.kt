/*
 * Parses and writes the top-level AboutJson object, handing each of its four keys to a member
 * adapter obtained from Moshi. Two members are lists, built from parameterized List types, and two
 * are single nested objects. A read therefore descends into the nested objects and arrays through
 * those adapters, while this adapter only tracks the keys. Every field is optional: absent keys
 * and JSON nulls both end up as null, and unknown keys are skipped together with their whole
 * value. toJson writes the four keys in the same order as options.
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
class AboutJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AboutJson>() {
  /**
   * The JSON key about_building is the same as the Kotlin property name, so no renaming is
   * involved.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gallery", "facts", "about_building", "architect")

  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "gallery")

  private val nullableListOfAboutFactJsonAdapter: JsonAdapter<List<AboutFactJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AboutFactJson::class.java), emptySet(), "facts")

  /**
   * Moshi finds these object adapters by type, so AboutBuildingJson and AboutArchitectJson are
   * read by whichever adapters it has registered for them.
   */
  private val nullableAboutBuildingJsonAdapter: JsonAdapter<AboutBuildingJson?> = moshi.adapter(AboutBuildingJson::class.java, emptySet(), "about_building")

  private val nullableAboutArchitectJsonAdapter: JsonAdapter<AboutArchitectJson?> = moshi.adapter(AboutArchitectJson::class.java, emptySet(), "architect")

  override fun toString(): String = "GeneratedJsonAdapter(AboutJson)"

  override fun fromJson(reader: JsonReader): AboutJson {
    var gallery: List<ImageJson>? = null
    var gallerySet = false
    var facts: List<AboutFactJson>? = null
    var factsSet = false
    var about_building: AboutBuildingJson? = null
    var about_buildingSet = false
    var architect: AboutArchitectJson? = null
    var architectSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { gallery = nullableListOfImageJsonAdapter.fromJson(reader); gallerySet = true }
        1 -> { facts = nullableListOfAboutFactJsonAdapter.fromJson(reader); factsSet = true }
        // Example: {"about_building":{"name":"A"}} gives an about_building whose name is "A" and
        // whose other three fields are null. The top-level gallery, facts and architect stay null.
        2 -> { about_building = nullableAboutBuildingJsonAdapter.fromJson(reader); about_buildingSet = true }
        3 -> { architect = nullableAboutArchitectJsonAdapter.fromJson(reader); architectSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = AboutJson(
        gallery = gallery,
        facts = facts,
        about_building = about_building,
        architect = architect
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: AboutJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gallery")
    nullableListOfImageJsonAdapter.toJson(writer, value_.gallery)
    writer.name("facts")
    nullableListOfAboutFactJsonAdapter.toJson(writer, value_.facts)
    writer.name("about_building")
    nullableAboutBuildingJsonAdapter.toJson(writer, value_.about_building)
    writer.name("architect")
    nullableAboutArchitectJsonAdapter.toJson(writer, value_.architect)
    writer.endObject()
  }
}
