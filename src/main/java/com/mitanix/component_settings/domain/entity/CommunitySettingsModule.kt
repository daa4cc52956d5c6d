/*
 * Settings module holding only a nullable enabled flag, which it passes to BaseSettingsModule.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommunitySettingsModule(
    override val enabled: Boolean?
) : BaseSettingsModule(enabled = enabled)
