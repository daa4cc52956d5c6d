package com.mitanix.feature_profile.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.mitanix.feature_profile.data.json.entity.NotificationPermissionJson

/**
 * GENERATED CODE DO NOT EDIT!
 */
internal class NotificationPermissionsResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotificationPermissionsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("notifications")

  private val notificationsAdapter: JsonAdapter<List<NotificationPermissionJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, NotificationPermissionJson::class.java), emptySet(), "notifications")

  override fun fromJson(reader: JsonReader): NotificationPermissionsResponseJson {
    var notifications: List<NotificationPermissionJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> notifications = notificationsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NotificationPermissionsResponseJson(
        notifications = notifications
    )
  }

  override fun toJson(writer: JsonWriter, value_: NotificationPermissionsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notifications")
    notificationsAdapter.toJson(writer, value_.notifications)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NotificationPermissionsResponseJson)"
}
