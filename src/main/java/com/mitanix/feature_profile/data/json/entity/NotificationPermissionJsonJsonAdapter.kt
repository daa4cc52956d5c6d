package com.mitanix.feature_profile.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util


/**
 * GENERATED CODE DO NOT EDIT!
 */
internal class NotificationPermissionJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotificationPermissionJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "enabled", "name")

  private val uuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")
  private val enabledAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")
  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun fromJson(reader: JsonReader): NotificationPermissionJson {
    var uuid: String? = null
    var enabled: Boolean? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uuid = uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
        1 -> enabled = enabledAdapter.fromJson(reader)
        2 -> name = nameAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NotificationPermissionJson(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        enabled = enabled,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value_: NotificationPermissionJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    uuidAdapter.toJson(writer, value_.uuid)
    writer.name("enabled")
    enabledAdapter.toJson(writer, value_.enabled)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NotificationPermissionJson)"
}
