package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Holds the minimum Android and iOS versions as optional strings, which are null when not
 * supplied.
 */
@Keep
@JsonClass(generateAdapter = true)
data class SettingsAppJson(
  val minimal_android_version: String?,
  val minimal_ios_version: String?
)
