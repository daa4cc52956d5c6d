/*
 * Maps SettingsGeneralJson to and from a flat JSON object of eleven keys. fromJson starts every
 * property at null and loops over the object's names. It sends each name, by its options index, to
 * the string or the Boolean delegate, and builds the data class once endObject has run. toJson
 * mirrors this by writing all eleven keys in options order, with gdpr_anonymization as the only
 * value sent through the Boolean delegate. A null value is rejected outright.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SettingsGeneralJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SettingsGeneralJson>() {

  /**
   * The order here fixes the indices used in fromJson: "complex_contact_phone" sits at index 6 and
   * "gdpr_anonymization" at 9. Inserting a key in the middle would shift every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "app_family",
      "app_tagline",
      "apple_store_link",
      "complex_address",
      "complex_address_line_1",
      "complex_address_line_2",
      "complex_contact_phone",
      "data_studio_report",
      "developer_name",
      "gdpr_anonymization",
      "google_play_link"
  )

  /**
   * One delegate serves all ten string properties; the name passed in is only that of the first
   * string key.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "app_family")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "gdpr_anonymization")

  override fun toString(): String = "GeneratedJsonAdapter(${"SettingsGeneralJson"})"

  override fun fromJson(reader: JsonReader): SettingsGeneralJson {
    // Each local stays null unless its key is read, so a missing key and a JSON null lead to the
    // same result.
    var app_family: String? = null
    var app_tagline: String? = null
    var apple_store_link: String? = null
    var complex_address: String? = null
    var complex_address_line_1: String? = null
    var complex_address_line_2: String? = null
    var complex_contact_phone: String? = null
    var data_studio_report: String? = null
    var developer_name: String? = null
    var gdpr_anonymization: Boolean? = null
    var google_play_link: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice overwrites the earlier value, so the last occurrence wins. A key not in
      // options returns -1 and falls through to the skip branch.
      when (reader.selectName(options)) {
        0 -> app_family = stringAdapter.fromJson(reader)
        1 -> app_tagline = stringAdapter.fromJson(reader)
        2 -> apple_store_link = stringAdapter.fromJson(reader)
        3 -> complex_address = stringAdapter.fromJson(reader)
        4 -> complex_address_line_1 = stringAdapter.fromJson(reader)
        5 -> complex_address_line_2 = stringAdapter.fromJson(reader)
        6 -> complex_contact_phone = stringAdapter.fromJson(reader)
        7 -> data_studio_report = stringAdapter.fromJson(reader)
        8 -> developer_name = stringAdapter.fromJson(reader)
        // Only index 9 goes through the Boolean delegate, so a JSON string under this key makes
        // reading fail.
        9 -> gdpr_anonymization = booleanAdapter.fromJson(reader)
        10 -> google_play_link = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Closes the object, so the reader is left just past it for whatever reads next.
    reader.endObject()
    return SettingsGeneralJson(
        app_family = app_family,
        app_tagline = app_tagline,
        apple_store_link = apple_store_link,
        complex_address = complex_address,
        complex_address_line_1 = complex_address_line_1,
        complex_address_line_2 = complex_address_line_2,
        complex_contact_phone = complex_contact_phone,
        data_studio_report = data_studio_report,
        developer_name = developer_name,
        gdpr_anonymization = gdpr_anonymization,
        google_play_link = google_play_link
    )
  }

  override fun toJson(writer: JsonWriter, value: SettingsGeneralJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_family")
    stringAdapter.toJson(writer, value.app_family)
    writer.name("app_tagline")
    stringAdapter.toJson(writer, value.app_tagline)
    writer.name("apple_store_link")
    stringAdapter.toJson(writer, value.apple_store_link)
    writer.name("complex_address")
    stringAdapter.toJson(writer, value.complex_address)
    writer.name("complex_address_line_1")
    stringAdapter.toJson(writer, value.complex_address_line_1)
    writer.name("complex_address_line_2")
    stringAdapter.toJson(writer, value.complex_address_line_2)
    writer.name("complex_contact_phone")
    stringAdapter.toJson(writer, value.complex_contact_phone)
    writer.name("data_studio_report")
    stringAdapter.toJson(writer, value.data_studio_report)
    writer.name("developer_name")
    stringAdapter.toJson(writer, value.developer_name)
    // gdpr_anonymization goes through the Boolean delegate, so it is written as a JSON boolean or
    // null rather than as a string.
    writer.name("gdpr_anonymization")
    booleanAdapter.toJson(writer, value.gdpr_anonymization)
    writer.name("google_play_link")
    stringAdapter.toJson(writer, value.google_play_link)
    writer.endObject()
  }
}
