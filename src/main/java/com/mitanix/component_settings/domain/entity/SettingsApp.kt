/*
 * Holds the app section, whose only field is an optional minimal Android version.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SettingsApp(
    val minimalAndroidVersion: String?,
)
